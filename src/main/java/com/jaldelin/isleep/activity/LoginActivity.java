/*
 * Runs a screen with two switchable panels, login and registration, where tapping a panel header
 * shows that panel and hides the other through panelMap. Each panel's holder checks its input and
 * starts a login, send-code or register call. The results come back as EventBus events, handled on
 * the main thread, that close the wait dialog and show a message. A successful login stores or
 * updates the user row, saves the user id to shared preferences and closes the activity. The
 * verification-code countdown is kept in shared preferences under lastGetCodeTime, so a recreated
 * screen picks it up again.
 */
package com.jaldelin.isleep.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.user.FindPasswordActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.account.LoginEvent;
import com.jaldelin.isleep.event.account.RegisterBindTelEvent;
import com.jaldelin.isleep.event.account.SendVerifyCodeEvent;
import com.jaldelin.isleep.event.user.ExitEvent;
import com.jaldelin.isleep.function.account.LoginFunction;
import com.jaldelin.isleep.function.account.RegisterBindTelFunction;
import com.jaldelin.isleep.function.account.SendVerifyCodeFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Shown before a login or register call and hidden only by the matching event handler, because
     * it cannot be cancelled. Sending a code never shows it.
     */
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keyed by the header view id: first is the clickable header and second is the panel it
        // reveals, which is the pair onClick toggles.
        panelMap.put(R.id.login, new Pair<View, View>(findViewById(R.id.login), findViewById(R.panel.login)));
        panelMap.put(R.id.register, new Pair<View, View>(findViewById(R.id.register), findViewById(R.panel.register)));
        for(int id : panelMap.keySet()) {
            Pair<View, View> view = panelMap.get(id);
            view.first.setOnClickListener(this);
        }
        // The holders are not kept in fields. They stay reachable through the click listeners and
        // the countdown runnable that refer to them.
        LoginViewHolder loginViewHolder = new LoginViewHolder();
        loginViewHolder.init(findViewById(R.panel.login));

        RegisterViewHolder registerViewHolder = new RegisterViewHolder();
        registerViewHolder.init(findViewById(R.panel.register));
        // Registered after the views are wired, so any result event finds the holders' views
        // ready. onDestroy undoes this.
        EventBus.getDefault().register(this);

        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(R.string.dialog_title);
        waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
        waitDialog.setCancelable(false);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissed here so the dialog's window does not outlive the activity.
        waitDialog.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendVerifyCode(SendVerifyCodeEvent event) {
        // Error, timeout and exception are checked in that order. The success message is shown
        // only when none of them is set.
        if(event.isError()) {
            showMessage(event.getErrorMessage());
        } else if(event.isTimeOut()) {
            showMessage(R.string.error_timeout);
        } else if(event.isException()) {
            showMessage(R.string.error_exception);
        } else {
            showMessage(R.string.success_sendcode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Each failure branch hides the dialog itself. On success with a user, the dialog stays up
        // until finish() leads to onDestroy dismissing it.
        if(event.isError()) {
            waitDialog.hide();
            showMessage(event.getErrorMessage());
        } else if(event.isTimeOut()) {
            waitDialog.hide();
            showMessage(R.string.error_timeout);
        } else if(event.isException()) {
            waitDialog.hide();
            showMessage(R.string.error_exception);
        } else {
            User user = event.getUser();
            if(user != null) {
                DbHandler dbHandler = DbHandler.getInstance(this);
                // Works as an upsert keyed on userId: an existing row is updated, otherwise a new
                // row is saved to the user table.
                if(dbHandler.hasValue("user", "userId=?", new String[]{user.getUserId()})) {
                    dbHandler.update(user);
                } else {
                    dbHandler.save("user", user);
                }
                Shared.put(this, "lastLoginUserId", user.getUserId());
                Log.i("isleep", "打开首页" + System.currentTimeMillis() );
                finish();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegister(RegisterBindTelEvent event) {
        // The dialog is hidden before branching, so it closes whatever the outcome.
        waitDialog.hide();
        if(event.isError()) {
            showMessage(event.getErrorMessage());
        } else if(event.isTimeOut()) {
            showMessage(R.string.error_timeout);
        } else if(event.isException()) {
            showMessage(R.string.error_exception);
        } else {
            showMessage(R.string.success_register);
            // Simulates a tap on the login header, which goes through onClick and switches to the
            // login panel.
            findViewById(R.id.login).performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before the default back handling finishes the activity, so other subscribers are
        // notified first.
        EventBus.getDefault().post(new ExitEvent());
        super.onBackPressed();
    }

    /**
     * Declared below onCreate but set up as a field initializer, so it already exists when
     * onCreate fills it.
     */
    private Map<Integer, Pair<View, View>> panelMap = new ConcurrentHashMap<Integer, Pair<View, View>>();

    @Override
    public void onClick(View v) {
        // Shows the panel whose header id matches the clicked view and hides every other one,
        // along with the arrow inside each header. A click on a view that is not in the map hides
        // all panels.
        for(int id : panelMap.keySet()) {
            Pair<View, View> view = panelMap.get(id);
            View arrow = view.first.findViewById(R.id.arrow);
            if(id == v.getId()) {
                view.second.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
            } else {
                view.second.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires the login panel: login validates the fields and calls LoginFunction, and find-password
     * opens FindPasswordActivity.
     */
    private class LoginViewHolder implements View.OnClickListener {
        private EditText phone;
        private EditText password;

        public void init(View root) {
            phone = (EditText)root.findViewById(R.id.phone);
            password = (EditText)root.findViewById(R.id.password);
            root.findViewById(R.btn.login).setOnClickListener(this);
            root.findViewById(R.id.findpwd).setOnClickListener(this);
            // Fills in the phone field from the current user, if there is one, so a returning user
            // only types the password.
            User user = Constants.getCurrentUser(getApplicationContext());
            if(user != null) {
                phone.setText(user.getBindTelephone());
            }
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.btn.login:
                    // Only the length is checked: exactly 11 characters is required, so 10
                    // characters shows the same "empty" message as a blank field.
                    if(phone.getText().length() != 11) {
                        showMessage(R.string.err_phone_is_empty);
                    } else if(password.getText().length() == 0) {
                        showMessage(R.string.err_password_is_empty);
                    } else {
                        waitDialog.show();
                        LoginFunction fun = new LoginFunction();
                        fun.doLogin(phone.getText().toString(), password.getText().toString());
                    }
                    break;
                case R.id.findpwd:
                    if(phone.getText().length() != 11) {
                        showMessage(R.string.err_phone_is_empty);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FindPasswordActivity.class);
                        // The typed phone number goes to FindPasswordActivity under the "item"
                        // extra.
                        intent.putExtra("item", phone.getText().toString());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Wires the registration panel: protocol link, send-code with its countdown, and a register
     * button that validates before calling RegisterBindTelFunction.
     */
    private class RegisterViewHolder implements View.OnClickListener {
        private EditText phone;
        private EditText code;
        private EditText pwd;
        private EditText repwd;
        private Button sendCode;

        public void init(View root) {
            phone = (EditText)root.findViewById(R.id.phone);
            code = (EditText)root.findViewById(R.id.code);
            pwd = (EditText)root.findViewById(R.id.password);
            repwd = (EditText)root.findViewById(R.id.repassword);
            sendCode = (Button)root.findViewById(R.btn.sendcode);
            root.findViewById(R.btn.register).setOnClickListener(this);
            root.findViewById(R.btn.sendcode).setOnClickListener(this);
            root.findViewById(R.id.protocol).setOnClickListener(this);

            // A positive stored value means a countdown from an earlier send is still running, so
            // the button stays disabled and the countdown resumes from that value.
            int lastTime = Shared.getInt(getApplicationContext(), "lastGetCodeTime");
            if(lastTime > 0) {
                sendCode.setClickable(false);
                sendCode.post(countdownTask);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.protocol:
                    Intent intent = new Intent(getApplicationContext(), ProtocolActivity.class);
                    startActivity(intent);
                    break;
                case R.btn.sendcode:
                    if (phone.getText().length() != 11) {
                        showMessage(R.string.err_phone_is_empty);
                    } else {
                        // The 60 is written before the task is posted because the task reads its
                        // remaining seconds from preferences, not from a field.
                        Shared.put(getApplicationContext(), "lastGetCodeTime", 60);
                        sendCode.setClickable(false);
                        sendCode.post(countdownTask);
                        SendVerifyCodeFunction fun = new SendVerifyCodeFunction();
                        fun.doSend(phone.getText().toString());
                    }
                    break;
                case R.btn.register:
                    // Checks run in order and stop at the first failure: phone length, code
                    // present, then password and repeat each checked as non-empty, 8 to 32
                    // characters and passing isPasswordCharacterAndNumber, and finally the two
                    // must be equal. For example, a 7-character password shows err_password_pwd.
                    if(phone.getText().length() != 11) {
                        showMessage(R.string.err_phone_is_empty);
                    } else if(code.getText().length() == 0) {
                        showMessage(R.string.err_password_code_is_empty);
                    } else if(pwd.getText().length() == 0) {
                        showMessage(R.string.err_password_pwd_is_empty);
                    } else if(pwd.getText().length() < 8 || pwd.getText().length() > 32) {
                        showMessage(R.string.err_password_pwd);
                    } else if(!StringUtils.isPasswordCharacterAndNumber(pwd.getText().toString())){
                        showMessage(R.string.err_password_pwd);
                    } else if(repwd.getText().length() == 0) {
                        showMessage(R.string.err_password_repwd_is_empty);
                    } else if(repwd.getText().length() < 8 || repwd.getText().length() > 32) {
                        showMessage(R.string.err_password_pwd);
                    } else if(!StringUtils.isPasswordCharacterAndNumber(repwd.getText().toString())){
                        showMessage(R.string.err_password_pwd);
                    } else if(!pwd.getText().toString().equals(repwd.getText().toString())) {
                        showMessage(R.string.err_password_pwd_notrequest);
                    } else {
                        // The dialog opens before the call and is closed by onRegister.
                        waitDialog.show();
                        RegisterBindTelFunction fun = new RegisterBindTelFunction();
                        fun.doRegister(phone.getText().toString(), code.getText().toString(), pwd.getText().toString());
                    }
                    break;
            }
        }
        /**
         * Each run reads the remaining seconds. While they are positive it shows them, stores one
         * less and reschedules itself 1000 ms later. Starting at 60, the labels run from 60 down
         * to 1 over about a minute. The run that finds 0 restores the button text, removes the key
         * and re-enables the button.
         */
        private Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                int time = Shared.getInt(getApplicationContext(), "lastGetCodeTime");
                if(time > 0) {
                    sendCode.setText(time + getResources().getString(R.string.str_sendcode_lasttime));
                    --time;
                    Shared.put(getApplicationContext(), "lastGetCodeTime", time);
                    sendCode.postDelayed(this, 1000);
                } else {
                    sendCode.setText(R.string.btn_code);
                    // The key is removed so that init on a later screen sees no pending countdown.
                    Shared.remove(getApplicationContext(), "lastGetCodeTime");
                    sendCode.setClickable(true);
                }
            }
        };
    }
}
