/*
 * Lists the current user's family members in a pull-to-refresh list and keeps a copy in the local
 * Attached table that the home screens read. Pulling the list, or calling setRefreshing, reaches
 * onRefresh, which sends the token through AttachedListFunction. The AttachedListEvent handler
 * then fills the adapter, upserts each member by userId and shows a tips screen unless
 * hideFamilyTips is set. A successful personal-info or device-binding event starts another load,
 * and tapping a row opens the edit screen for that member.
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
import com.jaldelin.isleep.activity.mine.family.AddDeviceActivity;
import com.jaldelin.isleep.activity.mine.family.ModifyDeviceActivity;
import com.jaldelin.isleep.activity.report.ShowTipsActivity;
import com.jaldelin.isleep.adapter.family.FamilyAdapter;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.AttachedListEvent;
import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.event.user.SetPersonalInfoEvent;
import com.jaldelin.isleep.function.family.AttachedListFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoza.android.framework.store.share.Shared;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView list;
	private FamilyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);

		list = (PullToRefreshListView) findViewById(R.id.list);
		// Starts with no data; rows arrive only through onAttachedList.
		adapter = new FamilyAdapter(this, R.layout.adapter_family, null);
		list.setAdapter(adapter);
		// Only pull-from-start is enabled, which is the one mode onRefresh acts on.
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.getRefreshableView().setSelector(android.R.color.transparent);
		list.setOnRefreshListener(this);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one, so a tap at position 1 maps to adapter item 0.
				Attached attach = adapter.getItem(position - 1);
				Intent intent = new Intent(getApplicationContext(), ModifyDeviceActivity.class);
				intent.putExtra("item", attach);
				startActivity(intent);
			}
		});

		EventBus.getDefault().register(this);
		// Starting the refresh after a short delay goes through onRefresh and doQuery, so the
		// first load also shows the refresh indicator.
		list.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 200);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetPersonalInfo(SetPersonalInfoEvent event) {
		// Only a successful SetPersonalInfoEvent reloads the list; failures are ignored here.
		if (!event.isError() && !event.isTimeOut() && !event.isException()) {
			list.postDelayed(new Runnable() {
				@Override
				public void run() {
					list.setRefreshing();
				}
			}, 200);

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAttachedList(AttachedListEvent event) {
		if (event.isError()) {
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
			// The adapter contents are replaced, not merged, so members missing from the reply
			// leave the list, though their rows stay in the local table.
			adapter.clear();
			adapter.addAll(event.getAttacheds());
			adapter.notifyDataSetChanged();
			DbHandler dbHandler = DbHandler.getInstance(this);
			for (Attached attach : event.getAttacheds()) {
				// userId is the match key. An existing row is updated, and a new one is saved only
				// when none matches, so repeated loads do not add a second row for the same
				// member.
				if (dbHandler.hasValue("Attached", "userId=?", new String[]{attach.getUserId()})) {
					dbHandler.update(attach);
				} else {
					dbHandler.save("Attached", attach);
				}
			}
			// The tips screen opens after every successful load until the hideFamilyTips flag is
			// true.
			if (!Shared.getBoolean(this, "hideFamilyTips")) {
				Intent intent = new Intent(this, ShowTipsActivity.class);
				intent.putExtra("item", ShowTipsActivity.ShowFamilyTips);
				startActivity(intent);
			}
		}
		// Runs for every outcome, so the indicator stops even after an error or a timeout.
		list.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.onRefreshComplete();
			}
		}, 250);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBind(BindDeviceEvent event) {
		if (event.isError()) {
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
			// After a successful bind the list shows the refresh indicator and the member list is
			// requested again.
			list.setRefreshing();
			doQuery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Without a logged-in user the request is not sent and doLogin runs instead.
	 */
	private void doQuery() {
		AttachedListFunction fun = new AttachedListFunction();
		User user = Constants.getCurrentUser(this);
		if (user != null) {
			fun.doList(user.getToken());
		} else {
			doLogin();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.add:
				Intent intent = new Intent(this, AddDeviceActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the pull-from-start gesture loads data.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) doQuery();
	}
}
