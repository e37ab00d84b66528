package com.jaldelin.isleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jaldelin.isleep.activity.LoginActivity;

/**
 * 分页基类
 */
public class BaseFragment extends Fragment {
	protected Handler handler = new Handler();

	private Activity myActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
	}

	public Activity getMyActivity() {
		return myActivity;
	}

	/**
	 * Description: 重新加载数据（切换子帐号后）
	 */
	public void resetData() {
	}

	/**
	 * Description: 处理返回键
	 * @return 已处理
	 */
	public boolean onBackPressed() {
		return false;
	}

	public void showMessage(int resId) {
		Toast.makeText(myActivity, resId, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String message) {
		Toast.makeText(myActivity, message, Toast.LENGTH_SHORT).show();
	}

	public void doLogin() {
		startActivity(new Intent(myActivity, LoginActivity.class));
	}

	public boolean checkPermission(String[] permissions) {
		return BaseActivity.checkPermission(myActivity, permissions);
	}
}
