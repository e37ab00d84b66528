package com.jaldelin.isleep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.function.user.LogoutFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.store.share.Shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类
 */
public class BaseActivity extends Activity {

	public void showMessage(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Description: 重新登录
	 */
	public void doLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Description: 退出登录：通知服务器，清除本地用户，重新登录
	 */
	public void doLogout() {
		new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.dialog_message_4_logout)
				.setNegativeButton(R.string.btn_cancle, null)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						User user = Constants.getCurrentUser(BaseActivity.this);
						if (user != null) {
							new LogoutFunction().doLogout(user.getToken());
						}
						Shared.remove(BaseActivity.this, "lastLoginUserId");
						doLogin();
						finish();
					}
				}).show();
	}

	/**
	 * Description: 统一处理失败的结果：登录失效重新登录，其余提示
	 * @return 失败
	 */
	protected boolean isFailed(EventEntity event) {
		if (event.isError()) {
			if (event.getErrorCode() == 9001) {
				doLogin();
			} else {
				showMessage(event.getErrorMessage());
			}
		} else if (event.isTimeOut()) {
			showMessage(R.string.error_timeout);
		} else if (event.isException()) {
			showMessage(R.string.error_exception);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Description: 新的头像图片文件（拍照输出或相册图片的本地副本）
	 */
	protected File newHeaderFile() {
		File dir = new File(Constants.Path.imgPath);
		dir.mkdirs();
		return new File(dir, "header_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Description: 把相册中选择的图片复制到本地
	 */
	protected File copyToHeaderFile(Uri uri) throws IOException {
		File file = newHeaderFile();
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}

	/**
	 * Description: 检查权限，未授予的发起申请
	 * @return 全部已授予
	 */
	public boolean checkPermission(String[] permissions) {
		return checkPermission(this, permissions);
	}

	public static boolean checkPermission(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		activity.requestPermissions(missing.toArray(new String[missing.size()]), 0);
		return false;
	}
}
