/*
 * Lets the user grant another person access. The validate button sends three things to
 * PreAuthorizeFunction: the current user's token, the userid of the MyAuthorize passed in the
 * "item" extra, and the typed phone number. The activity is on EventBus from onCreate until
 * onDestroy. It handles PreAuthorizeEvent on the main thread in one of three ways: it sends the
 * user to log in, it shows an error, or it displays the returned code.
 */
package com.jaldelin.isleep.activity.mine.care;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.auth.MyAuthorize;
import com.jaldelin.isleep.event.authorize.PreAuthorizeEvent;
import com.jaldelin.isleep.function.authorize.PreAuthorizeFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 为他人添加授权
 * 1.输入手机号
 * 2.获取验证码
 */
public class AddAuthActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone;
    private TextView authcode;
    private ProgressDialog waitDialog;
    /**
     * The userid of this entry goes into every request. It is read once from the intent in
     * onCreate, so the caller must supply a MyAuthorize under "item" before validate is pressed.
     */
    private MyAuthorize myAuthorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_addauth);
        myAuthorize = (MyAuthorize) getIntent().getSerializableExtra("item");
        phone = (EditText) findViewById(R.id.phone);
        authcode = (TextView) findViewById(R.id.authcode);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.validate).setOnClickListener(this);
        // Until onDestroy, every PreAuthorizeEvent posted on the default bus reaches
        // onPreAuthorize, whichever screen sent the request.
        EventBus.getDefault().register(this);
        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(R.string.dialog_title);
        waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
        waitDialog.setCancelable(false);
    }

    /**
     * 响应pre authorize事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreAuthorize(PreAuthorizeEvent event) {
        // isError is tested first, so the timeout and exception flags only matter when isError is
        // false. Success means all three are false.
        if (event.isError()) {
            // Error code 9001 is handled apart from other errors: the user is sent to log in
            // instead of being shown the server message.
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
                showMessage(R.string.success_pre_authorize);
                // The returned code is shown for the user to pass on. The same successful event
                // also makes a registered MyAuthFragment reload its list.
                authcode.setText(event.getCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waitDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.validate:
                // Only an empty field is rejected here; the phone text is sent as typed, with no
                // format check.
                if (phone.getText().length() == 0) {
                    showMessage(R.string.err_phone_is_empty);
                } else {
                    User user = Constants.getCurrentUser(this);
                    // With no stored user there is no token to send, so login is requested and no
                    // request is made.
                    if (user == null) {
                        doLogin();
                    } else {
                        PreAuthorizeFunction fun = new PreAuthorizeFunction();
                        fun.doPreAuthorize(user.getToken(), myAuthorize.getUserid(), phone.getText().toString());
                    }
                }
                break;
        }
    }
}
