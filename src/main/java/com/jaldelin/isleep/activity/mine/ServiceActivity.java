package com.jaldelin.isleep.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;

/**
 * 我的服务（设备服务说明）
 */
public class ServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
