package com.jaldelin.isleep.activity.mine.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.fennoza.android.framework.store.share.Shared;

/**
 * 自动检测：开关保存在本地
 */
public class AutoCheckActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_autocheck);
		CheckBox autoCheck = (CheckBox) findViewById(R.id.autocheck);
		autoCheck.setChecked(Shared.getBoolean(this, "autoCheck"));
		autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Shared.put(getApplicationContext(), "autoCheck", isChecked);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
