/*
 * Resets the password for a phone number passed in the "item" extra, using a verification code.
 * Tapping send-code starts a 60-second countdown stored in shared preferences under
 * "lastGetCodeTime" and calls `SendVerifyCodeCPFunction`. Tapping complete validates the fields
 * and calls `ResetPasswordFunction`. Results arrive as EventBus events handled on the main thread,
 * so the activity registers in `onCreate` and unregisters in `onDestroy`.
 */
package com.jaldelin.isleep.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.event.account.ResetPasswordEvent;
import com.jaldelin.isleep.event.account.SendVerifyCodeCPEvent;
import com.jaldelin.isleep.function.account.ResetPasswordFunction;
import com.jaldelin.isleep.function.account.SendVerifyCodeCPFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button sendCode;
    private TextView phone;
    private EditText code;
    private EditText pwd;
    private EditText repwd;
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        // The number is only displayed here; it is the value both requests send.
        String phoneStr = getIntent().getStringExtra("item");

        phone = (TextView) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        pwd = (EditText) findViewById(R.id.password);
        repwd = (EditText) findViewById(R.id.repassword);
        sendCode = (Button) findViewById(R.btn.sendcode);

        phone.setText(phoneStr);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.btn.sendcode).setOnClickListener(this);
        findViewById(R.btn.complete).setOnClickListener(this);

        EventBus.getDefault().register(this);

        // A countdown left in preferences by an earlier visit resumes with the button locked; for
        // example, a stored 42 continues counting from 42.
        if (Shared.getInt(getApplicationContext(), "lastGetCodeTime") > 0) {
            sendCode.setClickable(false);
            sendCode.post(countdown);
        }

        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(R.string.dialog_title);
        waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
        waitDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        waitDialog.dismiss();
    }

    /**
     * Each run shows the remaining seconds, decrements the stored value and reposts itself one
     * second later. At zero it restores the label, deletes the key and re-enables the button.
     * Because every tick is written to preferences, the remaining time survives closing and
     * reopening the activity.
     */
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the label shows 60 down to 1 over 60 seconds; the 61st run reads 0
            // and resets.
            int time = Shared.getInt(getApplicationContext(), "lastGetCodeTime");
            if (time > 0) {
                sendCode.setText(time + getResources().getString(R.string.str_sendcode_lasttime));
                time--;
                Shared.put(getApplicationContext(), "lastGetCodeTime", time);
                sendCode.postDelayed(this, 1000);
            } else {
                sendCode.setText(R.string.btn_code);
                Shared.remove(getApplicationContext(), "lastGetCodeTime");
                sendCode.setClickable(true);
            }
        }
    };

    /**
     * The wait dialog is hidden on every outcome, and only success closes the activity. Flags are
     * checked in the order error, timeout, exception, so an event with several flags reports only
     * the first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindPassword(ResetPasswordEvent evt) {
        waitDialog.hide();
        if (evt.isError()) {
            showMessage(evt.getErrorMessage());
        } else if (evt.isTimeOut()) {
            showMessage(R.string.error_timeout);
        } else if (evt.isException()) {
            showMessage(R.string.error_exception);
        } else {
            showMessage(R.string.success_reset_passowrd);
            finish();
        }
    }

    /**
     * No dialog is shown for send-code, and a failed send leaves the running countdown untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendVerifyCode(SendVerifyCodeCPEvent evt) {
        if (evt.isError()) {
            showMessage(evt.getErrorMessage());
        } else if (evt.isTimeOut()) {
            showMessage(R.string.error_timeout);
        } else if (evt.isException()) {
            showMessage(R.string.error_exception);
        } else {
            showMessage(R.string.success_sendcode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.btn.sendcode:
                if (phone.getText().length() == 0) {
                    showMessage(R.string.err_phone_is_empty);
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds whatever the send result.
                Shared.put(this, "lastGetCodeTime", 60);
                sendCode.setClickable(false);
                sendCode.post(countdown);

                SendVerifyCodeCPFunction fun = new SendVerifyCodeCPFunction();
                fun.doSend(phone.getText().toString());
                break;
            case R.btn.complete:
                // Complete needs exactly 11 characters here, while send-code only needs the field
                // to be non-empty.
                if(phone.getText().length()!=11){
                    showMessage(R.string.err_phone_is_empty);
                    return;
                }

                if(code.getText().length()==0){
                    showMessage(R.string.err_password_code_is_empty);
                    return;
                }

                if(pwd.getText().length()==0){
                    showMessage(R.string.err_password_newpwd_is_empty);
                    return;
                }

                // Each password must have 8 to 32 characters before the character check runs; a
                // 7-character entry fails here first.
                if(pwd.getText().length()<8 || pwd.getText().length()>32){
                    showMessage(R.string.err_password_pwd);
                    return;
                }

                if(!StringUtils.isPasswordCharacterAndNumber(pwd.getText().toString())){
                    showMessage(R.string.err_password_pwd);
                    return;
                }

                if(repwd.getText().length()==0){
                    showMessage(R.string.err_password_repwd_is_empty);
                    return;
                }

                if(repwd.getText().length()<8 || repwd.getText().length()>32){
                    showMessage(R.string.err_password_pwd);
                    return;
                }

                if(!StringUtils.isPasswordCharacterAndNumber(repwd.getText().toString())){
                    showMessage(R.string.err_password_pwd);
                    return;
                }

                // The two fields are compared only after both pass the same checks, so this
                // message appears only for two otherwise valid passwords.
                if(!pwd.getText().toString().equals(repwd.getText().toString())){
                    showMessage(R.string.err_password_pwd_notrequest);
                    return;
                }

                // A non-cancelable dialog blocks input until `onFindPassword` receives the reset
                // event.
                waitDialog.show();

                ResetPasswordFunction resetFun = new ResetPasswordFunction();
                resetFun.doReset(phone.getText().toString(),code.getText().toString(),pwd.getText().toString());

                break;
            case R.id.back:
                finish();
                break;
        }
    }

}
