package com.jaldelin.isleep.activity;

import android.os.Bundle;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
