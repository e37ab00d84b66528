package com.jaldelin.isleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.activity.mine.setup.AutoCheckActivity;
import com.jaldelin.isleep.event.user.LogoutEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置：自动检测、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Test
	public void autoCheckKeepsWhatTheUserTicks() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		setup.findViewById(R.id.autocheck).performClick();
		Intent open = shadowOf(setup).getNextStartedActivity();

		((CheckBox) Robolectric.buildActivity(AutoCheckActivity.class, open).setup().get().findViewById(R.id.autocheck)).performClick();

		assertTrue(((CheckBox) Robolectric.buildActivity(AutoCheckActivity.class, open).setup().get().findViewById(R.id.autocheck)).isChecked());
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		TestSupport.Posted<LogoutEvent> logout = new TestSupport.Posted<LogoutEvent>(LogoutEvent.class);
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

		activity.findViewById(R.id.logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TestSupport.waitUntil("user forgotten", () -> Constants.getCurrentUser(activity) == null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		LogoutEvent event = logout.await("logout");
		assertFalse(event.isError() || event.isException());
	}
}
