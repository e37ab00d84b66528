package com.jaldelin.isleep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.view.sleep.ISleepValue;
import com.jaldelin.isleep.view.sleep.SleepLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in its host, Robolectric, against the replacement server: launches MainActivity as Android does,
 * follows each activity it starts and prints what each screen shows. With -Dphone= -Dpassword= it logs in through
 * the login screen and prints the home tab.
 *
 * mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dphone=13800000000 -Dpassword=abc12345]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception {
		TestSupport.startServer();
		String phone = System.getProperty("phone"), password = System.getProperty("password");
		Activity main = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		boolean loggedIn = false;
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			Activity activity = show(next);
			if (activity instanceof LoginActivity && phone != null) {
				View panel = activity.findViewById(R.panel.login);
				((TextView) panel.findViewById(R.id.phone)).setText(phone);
				((TextView) panel.findViewById(R.id.password)).setText(password);
				panel.findViewById(R.btn.login).performClick();
				settle();
				loggedIn = activity.isFinishing();
				System.out.println("==== 登录" + (loggedIn ? "成功" : "失败：" + ShadowToast.getTextOfLatestToast()) + " ====");
			}
		}
		if (loggedIn) {
			print("首页", main);
		}
	}

	@SuppressWarnings("unchecked")
	private Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		print(type.getSimpleName(), activity);
		return activity;
	}

	/** lets the app's server calls come back */
	private static void settle() {
		long end = System.currentTimeMillis() + 2000;
		TestSupport.waitUntil("the app to settle", () -> System.currentTimeMillis() > end);
	}

	private static void print(String title, Activity activity) {
		StringBuilder out = new StringBuilder("==== " + title + " ====\n");
		collect(activity.getWindow().getDecorView(), out);
		System.out.print(out);
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			out.append("  [网页] ").append(((WebView) view).getUrl()).append('\n');
		} else if (view instanceof SleepLineView) {
			out.append("  [睡眠曲线]");
			for (ISleepValue value : ((SleepLineView) view).getSleepDatas()) {
				out.append(' ').append(value.getDay()).append(':').append(value.getValue());
			}
			out.append('\n');
		} else if (view instanceof ViewPager) {
			// 分页只显示当前页
			ViewPager pager = (ViewPager) view;
			collect(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
