package com.jaldelin.isleep.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.event.user.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置：退出登录 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	public static class LogoutWaiter {
		volatile LogoutEvent event;

		@Subscribe
		public void on(LogoutEvent event) {
			this.event = event;
		}
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		LogoutWaiter waiter = new LogoutWaiter();
		EventBus.getDefault().register(waiter);
		SetupActivity activity = Robolectric.buildActivity(SetupActivity.class).setup().get();

		activity.findViewById(R.id.logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TestSupport.waitUntil("user forgotten", () -> Constants.getCurrentUser(activity) == null);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		TestSupport.waitUntil("logout", () -> waiter.event != null);
		assertFalse(waiter.event.isError() || waiter.event.isException());
	}
}
