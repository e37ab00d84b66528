package com.jaldelin.isleep.activity.mine.question;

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

/**
 * APP问题：睡眠、报告、世界各主题下的问题与解答
 */
public class SleepQuestionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView list;
	private FaqAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_sleep_list);

		TextView title = (TextView) findViewById(R.id.title);
		int id = getIntent().getIntExtra("item", R.id.sleep);
		if (id == R.id.report) {
			title.setText(R.string.str_question_sleep_2);
		} else if (id == R.id.world) {
			title.setText(R.string.str_question_sleep_3);
		} else {
			title.setText(R.string.str_question_sleep_1);
		}

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new FaqAdapter(this, R.layout.adapter_question, null);
		list.setAdapter(adapter);
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list.setOnRefreshListener(this);
		EventBus.getDefault().register(this);

		list.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.setRefreshing();
			}
		}, 200);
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
		if (!isFailed(event)) {
			adapter.clear();
			adapter.addAll(event.getFaqs());
			adapter.notifyDataSetInvalidated();
		}
		list.postDelayed(new Runnable() {
			@Override
			public void run() {
				list.onRefreshComplete();
			}
		}, 200L);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		User user = Constants.getCurrentUser(this);
		if (user == null) {
			doLogin();
		} else {
			FAQListFunction fun = new FAQListFunction();
			fun.doQuery(user.getToken(), FAQListFunction.TYPE_APP, "0");
		}
	}
}
