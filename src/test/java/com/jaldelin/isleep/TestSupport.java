package com.jaldelin.isleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
 * asynchronous calls and events, a logged-in user stored the way LoginActivity stores it, and reading the screens.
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
		Posted<LoginEvent> login = new Posted<LoginEvent>(LoginEvent.class);
		new LoginFunction().doLogin(phone, password);
		LoginEvent event = login.await("login");
		User user = event.getUser();
		if (user == null) {
			throw new AssertionError("login failed: " + event.getErrorMessage());
		}
		Context context = RuntimeEnvironment.getApplication();
		DbHandler db = DbHandler.getInstance(context);
		if (db.hasValue("user", "userId=?", new String[] { user.getUserId() })) {
			db.update(user);
		} else {
			db.save("user", user);
		}
		Shared.put(context, "lastLoginUserId", user.getUserId());
		return user;
	}

	/** the latest started screen of that class (the others started meanwhile are passed over), or null */
	public static Intent started(Class<?> cls) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		return null;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** the latest event of that type that EventBus posts while this listens */
	public static class Posted<T> {
		private final Class<T> type;
		public volatile T event;

		/** listens from now on */
		public Posted(Class<T> type) {
			this.type = type;
			EventBus.getDefault().register(this);
		}

		@Subscribe
		public void on(Object event) {
			if (type.isInstance(event)) {
				this.event = type.cast(event);
			}
		}

		/** waits for the event and stops listening */
		public T await(String what) {
			waitUntil(what, () -> event != null);
			EventBus.getDefault().unregister(this);
			return event;
		}
	}
}
