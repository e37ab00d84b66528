/*
 * Lets the user accept an authorization by entering a code. The complete button sends the current
 * user's token and the code to ConfirmAuthorizeFunction. The outcome is handled as a
 * ConfirmAuthorizeEvent on the main thread, while the activity is on EventBus between onCreate and
 * onDestroy. On success it shows a message and closes, and a registered AuthToMeFragment reloads
 * its list from the same event.
 */
package com.jaldelin.isleep.activity.mine.care;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.authorize.ConfirmAuthorizeEvent;
import com.jaldelin.isleep.function.authorize.ConfirmAuthorizeFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码添加设备关注
 */
public class AddAuthDeviceActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog waitDialog;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_adddevice);

        code = (EditText) findViewById(R.id.code);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
        // Registration happens in onCreate, so the handler is in place before any click can send a
        // request.
        EventBus.getDefault().register(this);
        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(R.string.dialog_title);
        waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
        waitDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmAuthorize(ConfirmAuthorizeEvent event) {
        // The checks run in a fixed order: isError first, then timeout, then exception. Only when
        // none is set is the authorization taken as added.
        if (event.isError()) {
            // Code 9001 sends the user to login instead of showing the server text.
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
                // 添加成功
                showMessage(R.string.success_authorize_tome);
                // This closes only this activity. The list screen refreshes itself from the same
                // event rather than from a result passed back.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Only emptiness is checked; the code is sent exactly as typed.
                if (code.getText().length() == 0) {
                    showMessage(R.string.err_authorize_code_is_empty);
                } else {
                    User user = Constants.getCurrentUser(this);
                    // Without a stored user there is no token, so login is requested and nothing
                    // is sent.
                    if (user == null) {
                        doLogin();
                    } else {
                        ConfirmAuthorizeFunction function = new ConfirmAuthorizeFunction();
                        function.doConfirm(user.getToken(), code.getText().toString());
                    }
                }
                break;
        }
    }
}
