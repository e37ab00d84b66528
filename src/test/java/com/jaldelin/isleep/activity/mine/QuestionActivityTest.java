package com.jaldelin.isleep.activity.mine;

import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.mine.question.QuestionListActivity;
import com.jaldelin.isleep.activity.mine.question.SleepQuestionActivity;
import com.jaldelin.isleep.entity.faq.Faq;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 常见问题：置顶问题、按类别的列表、APP各主题 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
	}

	private static String question(ListView list, int position) {
		return ((Faq) list.getAdapter().getItem(position)).getQuestion();
	}

	@Test
	public void faqLists() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		LinearLayout pinned = (LinearLayout) activity.findViewById(R.id.list);
		TestSupport.waitUntil("pinned questions", () -> pinned.getChildCount() == 3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.guess).getVisibility());
		assertEquals("如何绑定睡眠监测设备？", text(pinned.getChildAt(0), R.id.title));

		// 设备问题（第一行是下拉刷新的头部）
		activity.findViewById(R.id.device).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(R.id.device, intent.getIntExtra("item", 0));
		QuestionListActivity device = Robolectric.buildActivity(QuestionListActivity.class, intent).setup().get();
		TestSupport.waitUntil("device questions", () -> list(device).getAdapter().getCount() == 4);
		assertEquals("设备指示灯不亮怎么办？", question(list(device), 1));

		// APP问题分主题
		activity.findViewById(R.id.app).performClick();
		QuestionListActivity app = Robolectric.buildActivity(QuestionListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, app.findViewById(R.id.sleepQuestion).getVisibility());
		app.findViewById(R.id.world).performClick();
		SleepQuestionActivity world = Robolectric.buildActivity(SleepQuestionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(world.getString(R.string.str_question_sleep_3), text(world, R.id.title));
		TestSupport.waitUntil("app questions", () -> list(world).getAdapter().getCount() == 4);
		assertEquals("如何绑定睡眠监测设备？", question(list(world), 1));
	}
}
