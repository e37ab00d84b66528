/*
 * Collects a support question, contact details and a question category, then submits them with the
 * current user's token through QuestionAddFunction; the screen also lets the user call the service
 * line. A progress dialog the user cannot cancel is shown on submit and hidden when the
 * QuestionAddEvent arrives on the main thread. A successful submit closes the screen, and EventBus
 * registration in onCreate is undone in onDestroy.
 */
package com.jaldelin.isleep.activity.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.user.QuestionAddEvent;
import com.jaldelin.isleep.function.user.QuestionAddFunction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
	private EditText yj, lx;
	private RadioGroup question;
	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerservice);

		yj = (EditText) findViewById(R.id.yj);
		lx = (EditText) findViewById(R.id.lx);
		question = (RadioGroup) findViewById(R.id.question);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		TextView phone = (TextView) findViewById(R.id.phone);
		// The label here and the tel: URI in onClick carry the same digits, so both must change
		// together.
		phone.setText(getResources().getString(R.string.str_service_phone) + "4000000000");
		phone.setOnClickListener(this);

		waitDialog = new ProgressDialog(this);
		waitDialog.setTitle(R.string.dialog_title);
		waitDialog.setMessage(getResources().getString(R.string.dialog_message_4_wait));
		// Not cancelable, so the user waits for the reply event, which hides it.
		waitDialog.setCancelable(false);

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Dismissing here keeps the dialog's window from outliving the activity.
		waitDialog.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQuestionAdd(QuestionAddEvent event) {
		// Hidden first, so every outcome, including the login redirect, ends the wait state.
		waitDialog.hide();
		if (event.isError()) {
			// Error code 9001 leads to doLogin instead of showing the server's message.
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
			showMessage(R.string.success_submit_question);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.phone:
				// The call is placed only when checkPermission accepts CALL_PHONE. ACTION_CALL
				// dials without asking for further confirmation and needs that permission.
				if (checkPermission(new String[]{Manifest.permission.CALL_PHONE})) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(intent);
				}
				break;
			case R.id.submit:
				// Both text fields are required and are checked in order, so an empty yj is
				// reported before lx is looked at.
				if (yj.getText().length() == 0) {
					showMessage(R.string.err_yj_is_empty);
				} else {
					if (lx.getText().length() == 0) {
						showMessage(R.string.err_lx_is_empty);
					} else {
						// Without a logged-in user no dialog is shown and doLogin runs instead.
						User user = Constants.getCurrentUser(this);
						if (user != null) {
							waitDialog.show();
							QuestionAddFunction fun = new QuestionAddFunction();
							String type = "";
							// Maps the checked button to a category code: app gives 1, device 2
							// and other 3. With none of them checked, type keeps its initial
							// value.
							switch (question.getCheckedRadioButtonId()) {
								case R.id.app:
									type = "1";
									break;
								case R.id.device:
									type = "2";
									break;
								case R.id.other:
									type = "3";
									break;
							}
							fun.doSubmit(user.getToken(), yj.getText().toString(), lx.getText().toString(), type);
						} else {
							doLogin();
						}
					}
				}
				break;
		}
	}
}
