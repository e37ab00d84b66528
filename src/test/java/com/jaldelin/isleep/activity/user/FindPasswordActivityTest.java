package com.jaldelin.isleep.activity.user;

import static com.jaldelin.isleep.TestSupport.text;
import static com.jaldelin.isleep.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.server.IsleepServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View panel = login.findViewById(R.panel.login);
		type(panel, R.id.phone, TestSupport.PHONE);
		panel.findViewById(R.id.findpwd).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());

		FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		assertEquals(TestSupport.PHONE, text(activity, R.id.phone));
		activity.findViewById(R.btn.sendcode).performClick();
		TestSupport.waitUntil("code sent", () -> activity.getString(R.string.success_sendcode).equals(ShadowToast.getTextOfLatestToast()));
		type(root, R.id.code, IsleepServer.lastVerifyCode(TestSupport.PHONE));
		type(root, R.id.password, "xyz98765");
		type(root, R.id.repassword, "xyz98765");
		activity.findViewById(R.btn.complete).performClick();
		TestSupport.waitUntil("reset", activity::isFinishing);
		assertEquals(activity.getString(R.string.success_reset_passowrd), ShadowToast.getTextOfLatestToast());

		type(panel, R.id.password, "xyz98765");
		panel.findViewById(R.btn.login).performClick();
		TestSupport.waitUntil("login", login::isFinishing);
		assertEquals(TestSupport.PHONE, Constants.getCurrentUser(login).getBindTelephone());
	}
}
