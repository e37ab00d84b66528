package com.jaldelin.isleep.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.fennoza.android.framework.store.share.Shared;

/**
 * 首页首次使用提示
 */
public class HomeTipsActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tips);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// 提示已看过
		Shared.put(getApplicationContext(), "showHomeTips", true);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
