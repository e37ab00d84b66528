package com.jaldelin.isleep.activity.mine.setup;

import android.os.Bundle;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;

/**
 * 自动检测
 */
public class AutoCheckActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_autocheck);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
