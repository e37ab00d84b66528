package com.jaldelin.isleep.activity.report;

import static com.jaldelin.isleep.TestSupport.started;
import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.activity.dialog.ReportMonthDialogActivity;
import com.jaldelin.isleep.activity.dialog.ReportWeekDialogActivity;
import com.jaldelin.isleep.activity.report.week.ReportChartFragment;
import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.jaldelin.isleep.entity.report.week.ReportData;
import com.jaldelin.isleep.entity.report.week.WeekReport;
import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.function.family.BindDeviceFunction;
import com.fennoza.android.framework.store.share.Shared;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
	/** the seeded child of PHONE's account, bound to ISLEEP0001 */
	static final String CHILD = "U20001";
	static final LocalDate YESTERDAY = LocalDate.now().minusDays(1);
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		Shared.put(RuntimeEnvironment.getApplication(), "currentAttached", CHILD);
	}

	@Test
	public void dayReportShowsNewestNightWithScoreTimesAndFactors() {
		ReportActivity activity = open(R.id.day, null);
		View day = loaded(activity, DayFragment.class);

		// 昨晚 22:02-06:52：入睡 40 分钟（较慢 -10）、26.5℃（过高 -6）、结构偏差 27（-5），评分 79
		assertEquals(YESTERDAY.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 日报", text(day, R.id.date));
		assertEquals("79", text(day, R.id.sleepStructureValue));
		assertEquals("22:02", text(day, R.id.sleepCurveStartTime));
		assertEquals("06:52", text(day, R.id.sleepCurveEndTime));
		View start = day.findViewById(R.id.startTime);
		assertEquals("22", text(start, R.id.hour));
		assertEquals("02", text(start, R.id.minute));
		assertEquals("正常", text(start, R.id.text));
		View speed = day.findViewById(R.id.sleepSpeed);
		assertEquals("0", text(speed, R.id.hour));
		assertEquals("40", text(speed, R.id.minute));
		assertEquals("较慢", text(speed, R.id.text));
		assertEquals(0xffe53935, ((TextView) speed.findViewById(R.id.text)).getCurrentTextColor());
		assertEquals("5", text(day.findViewById(R.id.bodyMovementTimes), R.id.times));
		assertEquals("26.5", text(day.findViewById(R.id.temperature), R.id.value));
		assertEquals("过高", text(day.findViewById(R.id.temperature), R.id.text));
		assertEquals("60", text(day.findViewById(R.id.humidity), R.id.value));
		assertEquals("1小时10分钟", text(day, R.id.wakeupTime));
		assertEquals("18.87", text(day, R.id.depthValue));

		// 首次显示提示；指标打开各自的说明；“查看”打开这一晚的详情
		assertEquals(ShowTipsActivity.class.getName(), next(activity).getComponent().getClassName());
		speed.performClick();
		Intent help = next(activity);
		assertEquals(HelpDialogActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("SleepSpeed", help.getStringExtra("item"));
		day.findViewById(R.id.show).performClick();
		assertEquals(sleepId(YESTERDAY), started(ReportDayAcitvity.class).getStringExtra("item"));
	}

	@Test
	public void dayPageRebuiltOnTheSameFragmentLoadsItsReportAgain() {
		ReportActivity activity = open(R.id.day, null);
		String date = text(loaded(activity, DayFragment.class), R.id.date);
		// 分页对象不变，视图销毁后重建（如分页器、回退栈）
		Fragment day = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.page + ":0");
		activity.getFragmentManager().beginTransaction().detach(day).commitNow();
		activity.getFragmentManager().beginTransaction().attach(day).commitNow();
		assertEquals(date, text(loaded(activity, DayFragment.class), R.id.date));
	}

	@Test
	public void weekReportShowsNewestWeekChartsAndAverage() {
		ReportActivity activity = open(R.id.week, null);
		View week = loaded(activity, WeekFragment.class);
		LocalDate monday = YESTERDAY.with(DayOfWeek.MONDAY);
		List<Night> nights = Night.seeded(monday, monday.plusDays(6));
		assertEquals(monday + " - " + monday.plusDays(6) + " 周报", text(week, R.id.week));

		// 就寝时间：横轴是每天的“日”，平均值为离正午秒数的平均
		List<String> labels = new ArrayList<String>();
		long noonSeconds = 0;
		for (LocalDate d = monday; d.isBefore(monday.plusDays(7)); d = d.plusDays(1)) {
			labels.add(String.format("%02d", d.getDayOfMonth()));
			Night n = Night.on(nights, d);
			noonSeconds += n == null ? 0 : Duration.between(d.atTime(12, 0), n.start).getSeconds();
		}
		assertEquals(labels, labels(chartPage(week, 0).getView().findViewById(R.id.chart), 7));
		assertEquals(LocalTime.NOON.plusSeconds(Math.round((double) noonSeconds / nights.size())).format(HM), text(week, R.id.sleepValue));
		assertEquals("不晚于23:00", text(week, R.id.sleepValueNormal));

		// 睡眠时长：每天的分钟数，平均值按小时显示
		DecimalFormat df = new DecimalFormat("######.#");
		List<Double> values = new ArrayList<Double>();
		long minutes = 0;
		for (LocalDate d = monday; d.isBefore(monday.plusDays(7)); d = d.plusDays(1)) {
			Night n = Night.on(nights, d);
			values.add(n == null ? 0.0 : n.minutes());
			minutes += n == null ? 0 : n.minutes();
		}
		((ViewPager) week.findViewById(R.id.page)).setCurrentItem(2);
		assertEquals("睡眠时长", text(week, R.id.name));
		assertEquals(df.format(Math.round((double) minutes / nights.size()) / 60f) + "小时", text(week, R.id.sleepValue));
		List<Double> charted = new ArrayList<Double>();
		for (ReportData data : chartPage(week, 2).getWeekReportInfo().getDatas()) {
			charted.add(data.getValue());
		}
		assertEquals(values, charted);

		// 报告按钮带上这一周打开详情
		week.findViewById(R.id.report).performClick();
		WeekReport report = (WeekReport) started(WeekReportActivity.class).getSerializableExtra("item");
		assertEquals(monday.toString(), report.getStarttime());
	}

	@Test
	public void monthReportShowsNewestMonthWithMaxAndMin() {
		ReportActivity activity = open(R.id.month, null);
		View month = loaded(activity, MonthFragment.class);
		List<Night> nights = Night.seeded(YESTERDAY.withDayOfMonth(1), YESTERDAY);
		assertEquals(YESTERDAY.toString().substring(0, 7) + " 月报告", text(month, R.id.month));

		int maxMinutes = 0, minMinutes = Integer.MAX_VALUE, maxMoves = 0, minMoves = Integer.MAX_VALUE;
		LocalTime maxStart = LocalTime.MIN, minStart = LocalTime.MAX;
		for (Night n : nights) {
			maxMinutes = Math.max(maxMinutes, n.minutes());
			minMinutes = Math.min(minMinutes, n.minutes());
			maxMoves = Math.max(maxMoves, n.moves);
			minMoves = Math.min(minMoves, n.moves);
			maxStart = n.start.toLocalTime().isAfter(maxStart) ? n.start.toLocalTime() : maxStart;
			minStart = n.start.toLocalTime().isBefore(minStart) ? n.start.toLocalTime() : minStart;
		}
		DecimalFormat df = new DecimalFormat("######.#");
		assertEquals(df.format(maxMinutes / 60f), text(month, R.id.smscMax));
		assertEquals(df.format(minMinutes / 60f), text(month, R.id.smscMin));
		assertEquals(String.valueOf(maxMoves), text(month, R.id.tdcsMax));
		assertEquals(String.valueOf(minMoves), text(month, R.id.tdcsMin));
		// 就寝时间按钟点（如图上）取最晚、最早，不按日期
		assertEquals(maxStart.format(HM), text(month, R.id.jqsjMax));
		assertEquals(minStart.format(HM), text(month, R.id.jqsjMin));
		// 横轴是日期中的“日”
		assertEquals(String.format("%02d", nights.get(0).date.getDayOfMonth()), labels(month.findViewById(R.id.tdcsChart), 1).get(0));

		month.findViewById(R.id.report).performClick();
		assertEquals(YESTERDAY.withDayOfMonth(1).toString(),
				((MonthReport) started(MonthReportActivity.class).getSerializableExtra("item")).getStarttime());
	}

	@Test
	public void prevAndNextStopAtEitherEndWithTheirMessage() {
		// 从最早的一晚打开：没有更早的，往后是第二早的一晚
		LocalDate oldest = Night.seeded(YESTERDAY.minusDays(60), YESTERDAY).get(0).date;
		ReportActivity activity = open(R.id.day, sleepId(oldest));
		View day = loaded(activity, DayFragment.class);
		String date = text(day, R.id.date);
		day.findViewById(R.id.prev).performClick();
		assertEquals("没有更多报告了", ShadowToast.getTextOfLatestToast());
		assertEquals(date, text(day, R.id.date));
		day.findViewById(R.id.next).performClick();
		LocalDate second = Night.seeded(oldest.plusDays(1), YESTERDAY).get(0).date;
		assertEquals(second.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 日报", text(day, R.id.date));

		// 周报、月报打开的是最新一份：没有更新的
		View week = loaded(activity, WeekFragment.class);
		ShadowToast.reset();
		week.findViewById(R.id.next).performClick();
		assertEquals("没有更多报告了", ShadowToast.getTextOfLatestToast());
		View month = loaded(activity, MonthFragment.class);
		ShadowToast.reset();
		month.findViewById(R.id.next).performClick();
		assertEquals("没有更多报告了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void childWithoutNightsShowsNoDataOnEveryTabAndNoNewReportDialog() {
		TestSupport.Posted<BindDeviceEvent> bound = new TestSupport.Posted<BindDeviceEvent>(BindDeviceEvent.class);
		new BindDeviceFunction().doBind(Constants.getCurrentUser(RuntimeEnvironment.getApplication()).getToken(), "ISLEEP0002");
		Shared.put(RuntimeEnvironment.getApplication(), "currentAttached", bound.await("bound").getUserid());

		ReportActivity activity = open(R.id.week, null);
		for (Class<? extends Fragment> type : List.of(DayFragment.class, WeekFragment.class, MonthFragment.class)) {
			View root = page(activity, type);
			TestSupport.waitUntil("no data", () -> root.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
			assertEquals(View.VISIBLE, root.findViewById(R.id.waitLayout).getVisibility());
			assertEquals(View.GONE, root.findViewById(R.id.loaddata).getVisibility());
		}
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(startedClasses(activity).isEmpty());
	}

	@Test
	public void newReportDialogsOpenOnlyOnTheirVisibleTab() {
		ReportActivity activity = open(R.id.week, null);
		loaded(activity, WeekFragment.class);
		loaded(activity, MonthFragment.class);
		// 最新的周报、月报刚结束：周报页可见，弹出新周报；月报页等到切换过去才弹
		List<String> started = startedClasses(activity);
		assertTrue(started.contains(ReportWeekDialogActivity.class.getName()));
		assertFalse(started.contains(ReportMonthDialogActivity.class.getName()));

		activity.findViewById(R.id.month).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(List.of(ReportMonthDialogActivity.class.getName()), startedClasses(activity));
	}

	// ---- helpers ----

	static ReportActivity open(int item, String sleepId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
		intent.putExtra("item", item);
		intent.putExtra("sleepId", sleepId);
		return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
	}

	static String sleepId(LocalDate evening) {
		return "ISLEEP0001-" + evening.toString().replace("-", "");
	}

	static View page(Activity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** the page once its report has arrived */
	static View loaded(Activity activity, Class<? extends Fragment> type) {
		View root = page(activity, type);
		TestSupport.waitUntil(type.getSimpleName(), () -> root.findViewById(R.id.waitLayout).getVisibility() == View.GONE);
		return root;
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static List<String> startedClasses(Activity activity) {
		List<String> names = new ArrayList<String>();
		for (Intent i = next(activity); i != null; i = next(activity)) {
			names.add(i.getComponent().getClassName());
		}
		names.remove(ShowTipsActivity.class.getName());
		return names;
	}

	static ReportChartFragment chartPage(View weekPage, int index) {
		ViewPager pager = (ViewPager) weekPage.findViewById(R.id.page);
		return (ReportChartFragment) ((com.jaldelin.isleep.adapter.FragmentAdapter) pager.getAdapter()).getItem(index);
	}

	/** a chart's first x-axis labels, through the app's formatter */
	static List<String> labels(View chart, int count) {
		XAxis axis = ((Chart<?>) chart).getXAxis();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			labels.add(axis.getValueFormatter().getFormattedValue(i, axis));
		}
		return labels;
	}

	/** a night of ISLEEP0001 in the seed file, dated as the server dates it */
	static class Night {
		LocalDate date;
		LocalDateTime start, end;
		int moves;

		int minutes() {
			return (int) Duration.between(start, end).toMinutes();
		}

		static Night on(List<Night> nights, LocalDate date) {
			for (Night n : nights) {
				if (n.date.equals(date)) {
					return n;
				}
			}
			return null;
		}

		/** the nights whose evening is within the dates, oldest first */
		static List<Night> seeded(LocalDate from, LocalDate to) {
			List<Night> nights = new ArrayList<Night>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					ReportActivityTest.class.getResourceAsStream("/isleep-seed.txt"), StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] f = line.split("\\|");
					if (!line.startsWith("night|ISLEEP0001|")) {
						continue;
					}
					Night n = new Night();
					n.date = LocalDate.now().plusDays(Integer.parseInt(f[2]));
					LocalTime start = LocalTime.parse(f[3]);
					n.start = n.date.atTime(start).plusDays(start.getHour() < 12 ? 1 : 0);
					n.end = n.start.toLocalDate().atTime(LocalTime.parse(f[4]));
					n.end = n.end.isAfter(n.start) ? n.end : n.end.plusDays(1);
					n.moves = Integer.parseInt(f[6]);
					if (!n.date.isBefore(from) && !n.date.isAfter(to)) {
						nights.add(0, n);
					}
				}
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			return nights;
		}
	}
}
