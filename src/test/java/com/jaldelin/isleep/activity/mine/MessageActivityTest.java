package com.jaldelin.isleep.activity.mine;

import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.mine.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的消息：列表与一条消息 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void messagesListAndOneMessage() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();

		// 第一行是下拉刷新的头部
		TestSupport.waitUntil("messages", () -> list.getAdapter().getCount() == 4);
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());

		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		assertEquals("昨晚睡眠报告已生成", text(detail, R.id.title));
		assertEquals("小明昨晚的睡眠报告已生成，快去看看吧。", text(detail, R.id.content));
		assertTrue(text(detail, R.id.time).endsWith(" 07:30:00"));
	}
}
