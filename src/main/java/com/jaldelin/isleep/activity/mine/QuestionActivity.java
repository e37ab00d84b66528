/*
 * Shows common questions with their answers, plus links to question categories and a phone call.
 * onCreate subscribes to the event bus and asks FAQListFunction for the list using the user's
 * token, or calls doLogin when nobody is signed in. onFaq turns each returned Faq into a row under
 * list and then unsubscribes whatever the outcome, so a failed load is not retried on this screen.
 */
package com.jaldelin.isleep.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.question.QuestionListActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.faq.Faq;
import com.jaldelin.isleep.event.faq.FAQListEvent;
import com.jaldelin.isleep.function.faq.FAQListFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {
	private View guess;
	private LinearLayout list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		guess = findViewById(R.id.guess);
		list = (LinearLayout) findViewById(R.id.list);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.device).setOnClickListener(this);
		findViewById(R.id.app).setOnClickListener(this);
		findViewById(R.id.other).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		EventBus.getDefault().register(this);
		User user = Constants.getCurrentUser(this);
		if (user != null) {
			FAQListFunction fun = new FAQListFunction();
			fun.doQuery(user.getToken(), null, "1");
		} else {
			doLogin();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFaq(FAQListEvent event) {
		if (!event.isError() && !event.isTimeOut() && !event.isException()) {
			// One adapter_question row is inflated per entry, in the order the event returns them.
			for (int i = 0; i < event.getFaqs().size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.adapter_question, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView content = (TextView) view.findViewById(R.id.content);
				Faq faq = event.getFaqs().get(i);
				title.setText(faq.getQuestion());
				content.setText(faq.getAnswer());
				list.addView(view);
			}
			// The guess section becomes visible only when at least one entry came back; after a
			// failure or an empty result it keeps its layout visibility.
			if (!event.getFaqs().isEmpty()) guess.setVisibility(View.VISIBLE);
		} 
		// only the first result is needed
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard is needed because onFaq may already have unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	private void startQuestionIntent(int id) {
		Intent intent = new Intent(this, QuestionListActivity.class);
		// The clicked view's resource id is passed as the "item" extra, so the list screen learns
		// whether app, device or other was tapped.
		intent.putExtra("item", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.app:
		case R.id.device:
		case R.id.other:
			startQuestionIntent(v.getId());
			break;
		case R.id.phone:
			// The call starts only if checkPermission returns true; otherwise the tap does nothing
			// further here.
			if (checkPermission(new String[]{Manifest.permission.CALL_PHONE})) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000")); 
				startActivity(intent);
			}
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
