package com.jaldelin.isleep.activity;

import static com.jaldelin.isleep.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.server.IsleepServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static final String NEW_PHONE = "13700000000";

	private LoginActivity activity;

	@Before
	public void setUp() {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void wrongPasswordShowsServerMessageThenLoginStoresUserAndCloses() {
		login(TestSupport.PHONE, "wrong123");
		TestSupport.waitUntil("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您的帐号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(Constants.getCurrentUser(activity));

		login(TestSupport.PHONE, TestSupport.PASSWORD);
		TestSupport.waitUntil("login", activity::isFinishing);
		assertEquals(TestSupport.PHONE, Constants.getCurrentUser(activity).getBindTelephone());
	}

	@Test
	public void registerWithIssuedCodeThenLogIn() {
		activity.findViewById(R.id.register).performClick();
		View panel = activity.findViewById(R.panel.register);
		assertEquals(View.VISIBLE, panel.getVisibility());
		type(panel, R.id.phone, NEW_PHONE);
		panel.findViewById(R.btn.sendcode).performClick();
		TestSupport.waitUntil("code sent", () -> toastIs(R.string.success_sendcode));
		// 重新打开的界面仍在倒计时
		View reopened = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.panel.register);
		assertFalse(reopened.findViewById(R.btn.sendcode).isClickable());

		type(panel, R.id.code, IsleepServer.lastVerifyCode(NEW_PHONE));
		type(panel, R.id.password, "abcd1234");
		type(panel, R.id.repassword, "abcd1234");
		panel.findViewById(R.btn.register).performClick();
		TestSupport.waitUntil("registered", () -> toastIs(R.string.success_register));
		assertEquals(View.GONE, panel.getVisibility());

		login(NEW_PHONE, "abcd1234");
		TestSupport.waitUntil("login", activity::isFinishing);
		assertEquals(NEW_PHONE, Constants.getCurrentUser(activity).getBindTelephone());
	}

	@Test
	public void registerFormChecksShowTheirMessageAndSendNothing() {
		activity.findViewById(R.id.register).performClick();
		View panel = activity.findViewById(R.panel.register);
		assertCheck(panel, "1370000000", "123456", "abcd1234", "abcd1234", R.string.err_phone_is_empty);
		assertCheck(panel, NEW_PHONE, "", "abcd1234", "abcd1234", R.string.err_password_code_is_empty);
		assertCheck(panel, NEW_PHONE, "123456", "abc123", "abc123", R.string.err_password_pwd);
		assertCheck(panel, NEW_PHONE, "123456", "12345678", "12345678", R.string.err_password_pwd);
		assertCheck(panel, NEW_PHONE, "123456", "abcd1234", "abcd12345", R.string.err_password_pwd_notrequest);

		type(panel, R.id.phone, "1370000000");
		panel.findViewById(R.btn.sendcode).performClick();
		assertTrue(toastIs(R.string.err_phone_is_empty));
		assertTrue(panel.findViewById(R.btn.sendcode).isClickable());
		assertNull(IsleepServer.lastVerifyCode("1370000000"));
	}

	private void assertCheck(View panel, String phone, String code, String pwd, String repwd, int message) {
		type(panel, R.id.phone, phone);
		type(panel, R.id.code, code);
		type(panel, R.id.password, pwd);
		type(panel, R.id.repassword, repwd);
		panel.findViewById(R.btn.register).performClick();
		assertTrue(toastIs(message));
		// 等待框与请求同时发出
		assertNull(ShadowDialog.getLatestDialog());
	}

	private void login(String phone, String password) {
		View panel = activity.findViewById(R.panel.login);
		type(panel, R.id.phone, phone);
		type(panel, R.id.password, password);
		panel.findViewById(R.btn.login).performClick();
	}

	private boolean toastIs(int resId) {
		return activity.getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}
}
