/*
 * A settings screen whose rows open the auto-check, introduction and about screens, log out, or
 * report the version check. onCreate attaches this activity as the click listener for every row,
 * and onClick picks the action by view id.
 */
package com.jaldelin.isleep.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.mine.setup.AboutUsActivity;
import com.jaldelin.isleep.activity.mine.setup.AutoCheckActivity;
import com.jaldelin.isleep.activity.mine.setup.IntroductionActivity;

public class SetupActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		findViewById(R.id.back).setOnClickListener(this); 
		findViewById(R.id.autocheck).setOnClickListener(this);
		findViewById(R.id.aboutus).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.introduction).setOnClickListener(this);
		findViewById(R.id.checkversion).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back closes only this screen and returns to whatever started it.
			finish();
			break;
		case R.id.autocheck:
			Intent intent = new Intent(this, AutoCheckActivity.class);
			startActivity(intent);
			break;
		case R.id.introduction:
			Intent intent2 = new Intent(this, IntroductionActivity.class);
			startActivity(intent2);
			break;
		case R.id.aboutus:
			Intent intent3 = new Intent(this, AboutUsActivity.class);
			startActivity(intent3);
			break;
		case R.id.checkversion:
			// Only a fixed success message is shown; no version request is made here.
			showMessage(R.string.success_checkversion);
			break;
		case R.id.logout:
			// doLogout is inherited, and this screen does not finish itself here.
			doLogout();
			break;
		}
	}
}
