package com.jaldelin.isleep;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jaldelin.isleep.activity.LoginActivity;

/**
 * 含分页的界面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

	public void showMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void doLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}
}
