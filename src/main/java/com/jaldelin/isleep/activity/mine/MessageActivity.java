/*
 * Shows the signed-in user's messages in a pull-to-refresh list and opens a detail screen for a
 * tapped entry. onCreate wires up the list, subscribes to the event bus and then starts a refresh,
 * which reaches doQuery through onRefresh. doQuery sends the user's token to UserMessageFunction,
 * or calls doLogin when nobody is signed in. Results arrive as UserMessageEvent on the main
 * thread, where the list is replaced and the spinner is dismissed.
 */
package com.jaldelin.isleep.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.message.MessageDetailActivity;
import com.jaldelin.isleep.adapter.message.MessageAdapter;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.message.Message;
import com.jaldelin.isleep.event.user.UserMessageEvent;
import com.jaldelin.isleep.function.user.UserMessageFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView list;
	private MessageAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		list = (PullToRefreshListView) findViewById(R.id.list);
		// The adapter starts with no items, so rows appear only after a successful
		// UserMessageEvent.
		adapter = new MessageAdapter(this, R.layout.adapter_message, null);
		list.setAdapter(adapter);
		// Only pulling down from the top is enabled, and that is the one mode onRefresh acts on.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setOnRefreshListener(this);
		list.getRefreshableView().setSelector(android.R.color.transparent);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the pull-to-refresh header takes the first list position
				Message message = adapter.getItem(position - 1);
				Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);
				intent.putExtra("item", message);
				startActivity(intent);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registration happens before the first query starts so the reply has a subscriber, and
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
		
		// setRefreshing shows the spinner and makes the library call onRefresh, so the first load
		// takes the same path as a manual pull.
		list.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 200);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserMessage(UserMessageEvent event) {
		if (event.isError()) {
			// Error code 9001 leads to doLogin instead of showing the server's error text.
			if (event.getErrorCode() == 9001) {
				doLogin();
			} else {
				showMessage(event.getErrorMessage());
			}
		} else if (event.isTimeOut()) {
			showMessage(R.string.error_timeout);
		} else if (event.isException()) {
			showMessage(R.string.error_exception);
		} else {
			// On success the whole list is replaced rather than appended to, so repeated refreshes
			// never duplicate entries.
			adapter.clear();
			adapter.addAll(event.getMessages());
			adapter.notifyDataSetChanged();
		}
		// Every outcome, errors included, ends the refresh; otherwise the header would stay in its
		// loading state.
		list.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				list.onRefreshComplete();
			}
		}, 200);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps onDestroy from unregistering an object the bus does not hold.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	private void doQuery() {
		User user = Constants.getCurrentUser(this);
		if (user == null) {
			doLogin();
		} else {		
			UserMessageFunction fun = new UserMessageFunction();
			fun.doQuery(user.getToken());
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			doQuery();
		}
	}
}
