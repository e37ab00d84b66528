/*
 * Lets a signed-in user bind a device by scanning its code. Tapping the binding button checks
 * permissions and then opens a scanner. The cleaned scan text is sent with the user's token as a
 * bind request, while a wait dialog that cannot be cancelled is shown. The reply comes back as a
 * BindDeviceEvent on the main thread, which closes the dialog and then reports the problem, calls
 * doLogin, or opens ModifyDeviceActivity for the new attachment and finishes. The activity stays
 * registered with EventBus from onCreate to onDestroy so that this reply can reach it.
 */
package com.jaldelin.isleep.activity.mine.family;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.function.family.BindDeviceFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevice);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.binding).setOnClickListener(this);

		// The dialog is built once and cannot be cancelled, so the user stays here until onBind
		// dismisses it.
		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(R.string.dialog_title);
		waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
		waitDialog.setCancelable(false);
		// Paired with the unregister in onDestroy; without it, onBind never receives the bind
		// reply.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Server errors are checked first, then timeout, then exception; only when none of these apply
	 * is the bind treated as successful.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBind(BindDeviceEvent event) {
		waitDialog.dismiss();
		if (event.isError()) {
			// 9001: the session requires a new login
			if (event.getErrorCode() == 9001) {
				doLogin();
			} else {
				showMessage(event.getErrorMessage());
			}
		} else {
			if (event.isTimeOut()) {
				showMessage(R.string.error_timeout);
			} else if (event.isException()) {
				showMessage(R.string.error_exception);
			} else {
				if (!StringUtils.isNullOrBlank(event.getUserid())) {
					Attached attached = new Attached();
					attached.setUserId(event.getUserid());

					// Only the first binding, made while no current attachment is stored, becomes
					// the current one; later bindings keep the stored choice.
					if (StringUtils.isNullOrBlank(Shared.getString(AddDeviceActivity.this,
							"currentAttached"))) {
						Shared.put(AddDeviceActivity.this, "currentAttached", attached.getUserId());
					}
					Intent intent = new Intent(this, ModifyDeviceActivity.class);
					intent.putExtra("item", attached);
					intent.putExtra("showDialog", true);
					startActivity(intent);
				}
				// The success message and finish happen even when the reply carries no user id, in
				// which case no follow-up screen is opened.
				showMessage(R.string.success_bind_device);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.binding:
			// The scanner opens only when checkPermission returns true; otherwise this tap does
			// nothing further.
			if (checkPermission(new String[] { Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.FLASHLIGHT })) {
				Intent intent = new Intent(this, CaptureActivity.class);
				// Request code 104 is the value matched in onActivityResult.
				startActivityForResult(intent, 104);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 204 from the scanner is handled; any other code, or another request, is
		// ignored.
		if (requestCode == 104 && resultCode == 204) {
			String result = data.getStringExtra("result");
			Log.i("isleep", result + " ||| ");
			// strip the "CpuID-" prefix and line breaks from the scanned code
			result = result.replaceAll("CpuID-", "").replaceAll("\\n", "");
			Log.i("isleep", result + " ||| ");
			User user = Constants.getCurrentUser(getApplicationContext());
			// Without a stored user no request is sent and the wait dialog is never shown, so
			// nothing is left to dismiss.
			if (user == null) {
				doLogin();
			} else {
				waitDialog.show();
				BindDeviceFunction fun = new BindDeviceFunction();
				fun.doBind(user.getToken(), result);
			}
		}
	}
}
