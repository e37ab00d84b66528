package com.jaldelin.isleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.SleepAbnormalDialogActivity;
import com.jaldelin.isleep.event.home.ShowToastEvent;
import com.fennoza.android.framework.store.share.Shared;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页睡眠异常提醒
 */
public class HomeToastActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_toast);
		((TextView) findViewById(R.id.text)).setText(getIntent().getIntExtra("item", 0));
		findViewById(R.id.text).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text:
			// 查看异常说明，flag 为三天没有数据
			Intent intent = new Intent(this, SleepAbnormalDialogActivity.class);
			intent.putExtra("item", getIntent().getBooleanExtra("flag", false));
			startActivity(intent);
			finish();
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 记录关闭时间，两小时内不再提醒
		Shared.put(getApplicationContext(), "lastShowClickTime", System.currentTimeMillis());
		EventBus.getDefault().post(new ShowToastEvent());
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
