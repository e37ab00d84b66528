/*
 * Shows one FAQ category, chosen by the view id passed as "item". The app category only shows
 * three buttons, and each opens SleepQuestionActivity with its own id. The device and other
 * categories set up a pull-to-refresh list, register with EventBus, and start a refresh shortly
 * after opening. A pull from the top calls doQuery, which requests the FAQ list for the stored
 * type. The result arrives as an FAQListEvent that replaces the adapter's contents and ends the
 * refresh animation.
 */
package com.jaldelin.isleep.activity.mine.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.adapter.question.FaqAdapter;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.faq.FAQListEvent;
import com.jaldelin.isleep.function.faq.FAQListFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener {

	private PullToRefreshListView list;
	private FaqAdapter adapter;

	/**
	 * Set in onCreate to the FAQListFunction type that matches the chosen category, and sent with
	 * every query.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);

		TextView title = (TextView) findViewById(R.id.title);

		// With no "item" extra the app category is used.
		int id = getIntent().getIntExtra("item", R.id.app);
		if (id == R.id.app) {
			title.setText(R.string.str_question_app_sleep);
			type = FAQListFunction.TYPE_APP;

		} else if (id == R.id.device) {
			title.setText(R.string.str_question_device);
			type = FAQListFunction.TYPE_DEVICE;
		} else if (id == R.id.other) {
			title.setText(R.string.str_question_other);
			type = FAQListFunction.TYPE_OTHER;
		} else {
			finish();
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		if (id == R.id.app) {
			findViewById(R.id.sleepQuestion).setVisibility(View.VISIBLE);
			findViewById(R.id.sleep).setOnClickListener(this);
			findViewById(R.id.report).setOnClickListener(this);
			findViewById(R.id.world).setOnClickListener(this);
		} else {
			findViewById(R.id.sleepQuestion).setVisibility(View.GONE);

			list = (PullToRefreshListView) findViewById(R.id.list);
			// The adapter starts with no rows; it is filled only by onFaqList.
			adapter = new FaqAdapter(this, R.layout.adapter_question, null);
			list.setAdapter(adapter);
			list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			list.setOnRefreshListener(this);
			// Registration happens only in this branch, which is why onDestroy checks isRegistered
			// before unregistering.
			EventBus.getDefault().register(this);

			// After 200 ms the list enters its refreshing state, which leads through onRefresh to
			// the first doQuery.
			list.postDelayed(new Runnable() {
				@Override
				public void run() {
					list.setRefreshing();
				}
			}, 200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFaqList(FAQListEvent event) {
		if (event.isError()) {
			if (event.getErrorCode() == 9001) {
				doLogin();
			} else {
				showMessage(event.getErrorMessage());
			}
		} else {
			if (event.isTimeOut()) {
				showMessage(R.string.error_timeout);
			} else if (event.isException()) {
				showMessage(R.string.error_exception);
			} else {
				// Each successful reply replaces all rows rather than appending to them.
				adapter.clear();
				adapter.addAll(event.getFaqs());
				adapter.notifyDataSetInvalidated();
			}
		}
		// The refresh is completed for every outcome, after a 200 ms delay.
		list.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.onRefreshComplete();
			}
		}, 200L);
	}

	private void doQuery() {
		User user = Constants.getCurrentUser(this);
		// With no stored user, no request is sent, and the refresh stays active until a reply
		// arrives.
		if (user == null) {
			doLogin();
		} else {
			FAQListFunction fun = new FAQListFunction();
			fun.doQuery(user.getToken(), type, "0");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the pull-from-start mode is enabled, so this check lets every refresh through.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			doQuery();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sleep:
		case R.id.report:
		case R.id.world:
			Intent intent = new Intent(this, SleepQuestionActivity.class);
			// The clicked view id tells SleepQuestionActivity which of the three buttons was
			// tapped.
			intent.putExtra("item", v.getId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
