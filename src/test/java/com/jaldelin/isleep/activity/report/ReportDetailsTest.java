package com.jaldelin.isleep.activity.report;

import static com.jaldelin.isleep.TestSupport.text;
import static com.jaldelin.isleep.activity.report.ReportActivityTest.YESTERDAY;
import static com.jaldelin.isleep.activity.report.ReportActivityTest.labels;
import static com.jaldelin.isleep.activity.report.ReportActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.activity.dialog.ReportHelpDialogActivity;
import com.jaldelin.isleep.activity.report.ReportActivityTest.Night;
import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.jaldelin.isleep.entity.report.week.WeekReport;
import com.fennoza.android.framework.store.share.Shared;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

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
public class ReportDetailsTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		Shared.put(RuntimeEnvironment.getApplication(), "currentAttached", ReportActivityTest.CHILD);
	}

	@Test
	public void dayDetailsShowEachFactorsResultAndDeduction() {
		Activity activity = start(ReportDayAcitvity.class, ReportActivityTest.sleepId(YESTERDAY));
		TestSupport.waitUntil("details", () -> activity.findViewById(R.id.wait).getVisibility() == View.GONE);

		assertRow(activity, R.id.smjg, "轻度失衡（偏差值27）", "-5", false);
		assertRow(activity, R.id.rssj, "40分钟，较慢", "-10", false);
		assertRow(activity, R.id.smsjfff, "8小时50分钟，正常", "0", true);
		assertRow(activity, R.id.hjwd, "26.5℃，过高", "-6", false);
		assertRow(activity, R.id.jqsj, "22:02，正常", "0", true);
		assertRow(activity, R.id.qt, "--", "0", true);
		assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());

		// 首次显示提示；指标打开说明
		assertEquals(ShowTipsActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.smsjfff).performClick();
		assertEquals("Sleeptotaltimer", next(activity).getStringExtra("item"));
	}

	@Test
	public void unknownNightShowsServerMessageAndNoData() {
		Activity activity = start(ReportDayAcitvity.class, "ISLEEP0001-19990101");
		TestSupport.waitUntil("no data", () -> activity.findViewById(R.id.nodata).isShown());
		assertEquals("睡眠报告不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.wait).getVisibility());
	}

	@Test
	public void weekDetailsShowAdviceAndTheRadarsFactors() {
		LocalDate monday = YESTERDAY.with(DayOfWeek.MONDAY);
		WeekReport week = new WeekReport();
		week.setUserid(ReportActivityTest.CHILD);
		week.setStarttime(monday.toString());
		week.setEndtime(monday.plusDays(6).toString());
		Activity activity = start(WeekReportActivity.class, week);
		TestSupport.waitUntil("details", () -> activity.findViewById(R.id.wait).getVisibility() == View.GONE);

		int nights = Night.seeded(monday, monday.plusDays(6)).size();
		assertTrue(text(activity, R.id.sleepsuggest).startsWith("共记录睡眠" + nights + "晚"));
		// 雷达图的轴名来自界面的格式化
		assertEquals(List.of("就寝时间", "睡眠时长", "深睡时长", "入睡时长", "睡眠效率"), labels(activity.findViewById(R.id.chart), 5));
	}

	@Test
	public void monthDetailsShowSleepBrainAndPressureParagraphs() {
		MonthReport month = new MonthReport();
		month.setUserid(ReportActivityTest.CHILD);
		month.setStarttime(YESTERDAY.withDayOfMonth(1).toString());
		month.setEndtime(YESTERDAY.withDayOfMonth(YESTERDAY.lengthOfMonth()).toString());
		ActivityController<MonthReportActivity> controller = Robolectric.buildActivity(MonthReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MonthReportActivity.class).putExtra("item", month)).setup();
		Activity activity = controller.get();
		TestSupport.waitUntil("details", () -> activity.findViewById(R.id.wait).getVisibility() == View.GONE);

		int nights = Night.seeded(YESTERDAY.withDayOfMonth(1), YESTERDAY).size();
		String sleep = text(activity, R.id.sleep);
		assertTrue(sleep.startsWith("共记录睡眠" + nights + "晚"));
		assertEquals(4, sleep.split("\n\n").length);
		// 关闭后不再接收事件
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(activity));
	}

	@Test
	public void helpAndTipDialogsShowTheirTextAndClose() {
		Activity help = start(HelpDialogActivity.class, "SleepSpeed");
		assertEquals("关于入睡时长", text(help, R.id.title));
		LinearLayout list = (LinearLayout) help.findViewById(R.id.list);
		assertEquals(3, list.getChildCount());
		assertEquals("B", text(list.getChildAt(1), R.id.number));
		assertEquals("≤15分钟", text(list.getChildAt(1), R.id.content));
		help.findViewById(R.id.panel).performClick();
		assertTrue(help.isFinishing());
		// 主页打开时不带指标：五行示例
		assertEquals(5, ((LinearLayout) start(HelpDialogActivity.class, null).findViewById(R.id.list)).getChildCount());

		Activity weekHelp = start(ReportHelpDialogActivity.class, "sStartTime");
		assertEquals("就寝时间为上床睡觉的时间，规律的就寝时间有助于培养良好的作息习惯。建议就寝时间不晚于23点。", text(weekHelp, R.id.content));
		weekHelp.findViewById(R.id.close).performClick();
		assertTrue(weekHelp.isFinishing());

		// 周报提示有两页，看完第二页才不再显示
		Activity tips = start(ShowTipsActivity.class, ShowTipsActivity.ShowWeekTips);
		tips.findViewById(R.id.first).findViewById(R.id.close).performClick();
		assertTrue(tips.findViewById(R.id.second).isShown());
		tips.findViewById(R.id.second).findViewById(R.id.close).performClick();
		assertTrue(tips.isFinishing());
		assertTrue(Shared.getBoolean(tips, "hideWeekFragmentTips"));
	}

	private static void assertRow(Activity activity, int id, String value, String deviate, boolean normal) {
		View row = activity.findViewById(id);
		assertEquals(value, text(row, R.id.value));
		assertEquals(deviate, text(row, R.id.deviate));
		int color = activity.getResources().getColor(normal ? R.color.black : R.color.red);
		assertEquals(color, ((TextView) row.findViewById(R.id.deviate)).getCurrentTextColor());
	}

	private static Activity start(Class<? extends Activity> type, Serializable item) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (item != null) {
			intent.putExtra("item", item);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
