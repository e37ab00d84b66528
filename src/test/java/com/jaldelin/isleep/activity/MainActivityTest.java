package com.jaldelin.isleep.activity;

import static com.jaldelin.isleep.TestSupport.text;
import static com.jaldelin.isleep.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.ad.AdActivity;
import com.jaldelin.isleep.activity.dialog.SleepAbnormalDialogActivity;
import com.jaldelin.isleep.activity.discovery.DiscoveryActivity;
import com.jaldelin.isleep.activity.mine.CustomerCenterActivity;
import com.jaldelin.isleep.activity.mine.FamilyActivity;
import com.jaldelin.isleep.activity.mine.SetupActivity;
import com.jaldelin.isleep.activity.mine.family.AddDeviceActivity;
import com.jaldelin.isleep.activity.report.ReportActivity;
import com.jaldelin.isleep.activity.test.TestActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.home.ThereDaySleepValue;
import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.jaldelin.isleep.function.family.BindDeviceFunction;
import com.jaldelin.isleep.server.IsleepServer;
import com.jaldelin.isleep.view.sleep.SleepLineView;
import com.fennoza.android.framework.store.share.Shared;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void withoutUserLoginOpensThenHomeShowsLastNightsAndTodaysScore() {
		MainActivity main = launch();
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		View panel = login.findViewById(R.panel.login);
		type(panel, R.id.phone, TestSupport.PHONE);
		type(panel, R.id.password, TestSupport.PASSWORD);
		panel.findViewById(R.btn.login).performClick();

		SleepLineView line = waitForHome(main);
		assertEquals(3, line.getSleepDatas().size());
		ThereDaySleepValue lastNight = (ThereDaySleepValue) line.getSleepDatas().get(2);
		assertEquals("ISLEEP0001-" + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), lastNight.getSleepid());
		assertEquals(String.valueOf(lastNight.getValue()), text(main, R.id.value));
		assertEquals(View.GONE, main.findViewById(R.id.binddevice).getVisibility());

		// 首次进入显示提示，看过后记下；用户已有头像和昵称，不打开个人中心
		intent = nextStarted();
		assertEquals(HomeTipsActivity.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(HomeTipsActivity.class, intent).setup().get().findViewById(R.id.close).performClick();
		assertTrue(Shared.getBoolean(app, "showHomeTips"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void badTokenOpensLogin() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		// 服务器重新载入后旧 token 失效
		IsleepServer.reset();
		MainActivity main = launch();
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// 登录页返回即退出
		Robolectric.buildActivity(LoginActivity.class, intent).setup().get().onBackPressed();
		TestSupport.waitUntil("main closed", main::isFinishing);
	}

	@Test
	public void userWithoutHeadOrChildGetsPersonalCentreOnceAndBindsFromHome() {
		TestSupport.login(TestSupport.PHONE_2, TestSupport.PASSWORD);
		MainActivity main = launch();
		assertEquals(CustomerCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
		View bind = main.findViewById(R.id.binddevice);
		assertEquals(View.VISIBLE, bind.getVisibility());
		bind.findViewById(R.btn.binddevice).performClick();
		Intent intent = nextStarted();
		assertEquals(AddDeviceActivity.class.getName(), intent.getComponent().getClassName());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.FLASHLIGHT);
		AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
		add.findViewById(R.id.binding).performClick();
		shadowOf(add).receiveResult(nextStarted(), 204, new Intent().putExtra("result", "CpuID-ISLEEP0002"));
		TestSupport.waitUntil("child bound", () -> main.findViewById(R.id.deviceInfo).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bind.getVisibility());

		// 再次启动：有孩子，显示首页提示；个人中心不再打开
		controller.pause().stop().destroy();
		shadowOf(app).clearNextStartedActivities();
		launch();
		assertEquals(HomeTipsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void menuAndMoreSwitchTabs() throws Exception {
		MainActivity main = loggedIn();
		ViewPager page = (ViewPager) main.findViewById(R.id.page);
		View menu = (View) main.findViewById(R.id.home).getParent();
		int[] tabs = { R.id.home, R.id.test, R.id.discovery, R.id.mine };
		for (int i = tabs.length - 1; i >= 0; i--) {
			menu.findViewById(tabs[i]).performClick();
			assertEquals(i, page.getCurrentItem());
			for (int tab : tabs) {
				int color = tab == tabs[i] ? R.color.menu_select : R.color.menu_text;
				assertEquals(main.getResources().getColor(color),
						((TextView) menu.findViewById(tab).findViewById(R.id.text)).getCurrentTextColor());
			}
		}
		main.findViewById(R.id.moreknowledge).performClick();
		TestSupport.waitUntil("discovery tab", () -> page.getCurrentItem() == 2);
		main.findViewById(R.id.moretest).performClick();
		TestSupport.waitUntil("test tab", () -> page.getCurrentItem() == 1);
		// 其他应用发来的同名广播不切换页面
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(Constants.Action.switchTest).putExtra("type", 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, page.getCurrentItem());
	}

	@Test
	public void homeRowsOpenTheirScreens() {
		MainActivity main = loggedIn();
		String token = Constants.getCurrentUser(app).getToken();
		// 点击折线上某晚的分数
		SleepLineView line = (SleepLineView) main.findViewById(R.id.sleepLineView);
		ThereDaySleepValue night = (ThereDaySleepValue) line.getSleepDatas().get(0);
		line.getOnMarkerClickListener().onMarkerClick(night);
		Intent intent = nextStarted();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.id.day, intent.getIntExtra("item", 0));
		assertEquals(night.getSleepid(), intent.getStringExtra("sleepId"));
		assertTrue(Shared.getBoolean(app, "resetPageToFirst"));

		ViewGroup tests = (ViewGroup) main.findViewById(R.id.testImageList);
		ViewGroup articles = (ViewGroup) main.findViewById(R.id.knowledgeList);
		TestSupport.waitUntil("home lists", () -> tests.getChildCount() > 0 && articles.getChildCount() > 0);
		tests.getChildAt(0).performClick();
		assertPage(TestActivity.class, "儿童睡眠质量自测",
				"pages/startCS.html?token=" + token + "&gid=be55db11-8454-41aa-83ac-afdbdfe0d816&time=");
		articles.getChildAt(0).performClick();
		assertPage(DiscoveryActivity.class, "孩子几点睡觉最合适？", "pages/smwz.html?token=" + token + "&repositoryid=R001&time=");
		main.findViewById(R.id.ad).performClick();
		assertPage(AdActivity.class, "爱睡眠家庭版：守护孩子每一晚", "pages/ad.html");
		// 近期睡眠一栏的设备图标打开绑定界面
		main.findViewById(R.id.binding).performClick();
		assertEquals(AddDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void tappingANightsScoreAfterARelayoutOpensThatNight() {
		MainActivity main = loggedIn();
		SleepLineView line = (SleepLineView) main.findViewById(R.id.sleepLineView);
		// 布局变窄后重画（如转屏），点第一晚的分数
		draw(line, 1080);
		ThereDaySleepValue night = (ThereDaySleepValue) line.getSleepDatas().get(0);
		float[] score = draw(line, 540).get(String.valueOf(night.getValue()));
		line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, score[0], score[1], 0));
		Intent intent = nextStarted();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(night.getSleepid(), intent.getStringExtra("sleepId"));
	}

	@Test
	public void selectingAnotherChildReloadsHome() {
		MainActivity main = loggedIn();
		// 再绑定一台设备：新的孩子还没有睡眠数据
		TestSupport.Posted<BindDeviceEvent> bound = new TestSupport.Posted<BindDeviceEvent>(BindDeviceEvent.class);
		new BindDeviceFunction().doBind(Constants.getCurrentUser(app).getToken(), "ISLEEP0002");
		String child = bound.await("bound").getUserid();
		TestSupport.waitUntil("bound child stored", () -> DbHandler.getInstance(app).getAttached(child) != null);
		String first = Shared.getString(app, "currentAttached");

		// 如家庭列表中选择孩子
		Shared.put(app, "currentAttached", child);
		EventBus.getDefault().post(new SelectAttachedEvent());
		SleepLineView line = (SleepLineView) main.findViewById(R.id.sleepLineView);
		TestSupport.waitUntil("no nights", () -> line.getSleepDatas().isEmpty()
				&& main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals("宝贝的", text(main, R.id.name));

		Shared.put(app, "currentAttached", first);
		EventBus.getDefault().post(new SelectAttachedEvent());
		TestSupport.waitUntil("nights", () -> line.getSleepDatas().size() == 3
				&& main.findViewById(R.id.hasdata).getVisibility() == View.VISIBLE);
		assertEquals("小明的", text(main, R.id.name));
	}

	@Test
	public void mineTabShowsNickAndItsRowsOpenTheirScreens() {
		MainActivity main = loggedIn();
		((View) main.findViewById(R.id.home).getParent()).findViewById(R.id.mine).performClick();
		ViewPager page = (ViewPager) main.findViewById(R.id.page);
		View mine = ((FragmentPagerAdapter) page.getAdapter()).getItem(page.getCurrentItem()).getView();
		assertEquals("小明妈妈", text(mine, R.id.nick));
		Object[][] rows = { { R.id.user, CustomerCenterActivity.class }, { R.id.family, FamilyActivity.class },
				{ R.id.setup, SetupActivity.class } };
		for (Object[] row : rows) {
			mine.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void mineTabRebuiltOnTheSameFragmentAndTabsLetGoWhenMainCloses() {
		MainActivity main = loggedIn();
		FragmentManager fm = main.getFragmentManager();
		Fragment home = fm.findFragmentByTag("android:switcher:" + R.id.page + ":0");
		Fragment mine = fm.findFragmentByTag("android:switcher:" + R.id.page + ":3");
		// 分页对象不变，视图销毁后重建
		fm.beginTransaction().detach(mine).commitNow();
		fm.beginTransaction().attach(mine).commitNow();
		assertTrue(EventBus.getDefault().isRegistered(mine));
		// 主界面关闭后各页不再接收事件
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(home));
		assertFalse(EventBus.getDefault().isRegistered(mine));
	}

	@Test
	public void reminderRules() {
		// 王爸爸：小刚最近三天没有监测，小丽最近三晚都低于预警值
		TestSupport.login("13600000000", TestSupport.PASSWORD);
		Shared.put(app, "showHomeTips", true);
		Shared.put(app, "currentAttached", "U20003");
		MainActivity main = launch();
		Intent intent = nextStarted();
		assertEquals(HomeToastActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.string.str_toast_threedayabnormal, intent.getIntExtra("item", 0));
		assertTrue(intent.getBooleanExtra("flag", false));
		Robolectric.buildActivity(HomeToastActivity.class, intent).setup().get().findViewById(R.id.close).performClick();
		assertTrue(Shared.getLong(app, "lastShowClickTime") > 0);

		// 关闭后两小时内不再提醒
		SleepLineView line = (SleepLineView) main.findViewById(R.id.sleepLineView);
		Shared.put(app, "currentAttached", "U20004");
		EventBus.getDefault().post(new SelectAttachedEvent());
		TestSupport.waitUntil("小丽's nights", () -> line.getSleepDatas().size() == 3 && line.getSleepDatas().get(0).getValue() < 64);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());

		Shared.put(app, "lastShowClickTime", System.currentTimeMillis() - 3 * 3600000L);
		EventBus.getDefault().post(new SelectAttachedEvent());
		intent = nextStarted();
		assertEquals(R.string.str_toast_abnormal, intent.getIntExtra("item", 0));
		assertFalse(intent.getBooleanExtra("flag", true));
		// 点击提醒查看异常说明
		Robolectric.buildActivity(HomeToastActivity.class, intent).setup().get().findViewById(R.id.text).performClick();
		intent = nextStarted();
		assertEquals(SleepAbnormalDialogActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra("item", true));
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity main = loggedIn();
		main.onBackPressed();
		assertEquals(main.getString(R.string.str_tips_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private void assertPage(Class<? extends Activity> type, String title, String url) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		assertEquals(title, text(activity, R.id.title));
		String loaded = ((WebView) activity.findViewById(R.id.webView)).getUrl();
		assertTrue(loaded, loaded.startsWith(Constants.getServiceUrl() + url));
	}

	/** 如 Android 一样从桌面启动 */
	private MainActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	/** 已登录并看过首页提示 */
	private MainActivity loggedIn() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		Shared.put(app, "showHomeTips", true);
		MainActivity main = launch();
		waitForHome(main);
		return main;
	}

	private static SleepLineView waitForHome(MainActivity main) {
		SleepLineView line = (SleepLineView) main.findViewById(R.id.sleepLineView);
		TestSupport.waitUntil("home data", () -> !line.getSleepDatas().isEmpty() && text(main, R.id.value).length() > 0);
		return line;
	}

	/** lays the view out at that width and draws it; where each text is drawn */
	private static Map<String, float[]> draw(View view, int width) {
		Map<String, float[]> texts = new HashMap<String, float[]>();
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, 600);
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.put(text, new float[] { x, y });
			}
		});
		return texts;
	}

	private Intent nextStarted() {
		Intent[] next = new Intent[1];
		TestSupport.waitUntil("a started screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}
}
