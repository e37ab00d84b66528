package com.jaldelin.isleep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.account.LoginEvent;
import com.jaldelin.isleep.function.account.LoginFunction;
import com.jaldelin.isleep.server.IsleepServer;
import com.fennoza.android.framework.store.share.Shared;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

/**
 * What the app's tests share: the replacement server with fresh seed data, waiting for the app's
 * asynchronous calls, and a logged-in user stored the way LoginActivity stores it.
 */
public final class TestSupport {
	/** seed accounts of the replacement server */
	public static final String PHONE = "13800000000";
	public static final String PHONE_2 = "13900000000";
	public static final String PASSWORD = "abc12345";

	private TestSupport() {
	}

	/** starts the server once per test JVM and gives every test fresh seed data; the app's own EventBus subscribers of earlier tests are dropped */
	public static void startServer() {
		IsleepServer.start();
		IsleepServer.reset();
		try {
			Field field = EventBus.class.getDeclaredField("defaultInstance");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** runs the main looper (and its clock) until the condition holds; fails after 20 s */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** logs in through LoginFunction and stores the user as LoginActivity does */
	public static User login(String phone, String password) {
		LoginWaiter waiter = new LoginWaiter();
		EventBus.getDefault().register(waiter);
		new LoginFunction().doLogin(phone, password);
		waitUntil("login", () -> waiter.event != null);
		EventBus.getDefault().unregister(waiter);
		User user = waiter.event.getUser();
		if (user == null) {
			throw new AssertionError("login failed: " + waiter.event.getErrorMessage());
		}
		Context context = RuntimeEnvironment.getApplication();
		DbHandler.getInstance(context).save("user", user);
		Shared.put(context, "lastLoginUserId", user.getUserId());
		return user;
	}

	public static class LoginWaiter {
		volatile LoginEvent event;

		@Subscribe
		public void onLogin(LoginEvent event) {
			this.event = event;
		}
	}
}
