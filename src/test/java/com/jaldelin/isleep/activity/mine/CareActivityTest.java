package com.jaldelin.isleep.activity.mine;

import static com.jaldelin.isleep.TestSupport.started;
import static com.jaldelin.isleep.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.activity.mine.care.AddAuthActivity;
import com.jaldelin.isleep.activity.mine.care.AddAuthDeviceActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.auth.MyAuthorize;
import com.jaldelin.isleep.event.authorize.CancelAuthorizeEvent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CareActivityTest {
	private Context context;

	@Before
	public void setUp() {
		TestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void shareChildWithSecondUserThenRemove() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		CareActivity care = open();
		ListView mine = list(care, 0);
		TestSupport.waitUntil("my authorizations", () -> mine.getAdapter().getCount() == 2);
		row(mine, 0).findViewById(R.id.add).performClick();
		AddAuthActivity addAuth = Robolectric.buildActivity(AddAuthActivity.class, started(AddAuthActivity.class)).setup().get();
		((TextView) addAuth.findViewById(R.id.phone)).setText(TestSupport.PHONE_2);
		addAuth.findViewById(R.id.validate).performClick();
		TestSupport.waitUntil("authorization code", () -> text(addAuth, R.id.authcode).length() > 0);
		String code = text(addAuth, R.id.authcode);
		TestSupport.waitUntil("pending authorization", () -> mine.getAdapter().getCount() == 3);
		assertEquals(context.getString(R.string.str_authorize_code) + code, text(row(mine, 1), R.id.code));

		TestSupport.login(TestSupport.PHONE_2, TestSupport.PASSWORD);
		CareActivity second = open();
		second.findViewById(R.id.authtome).performClick();
		fragment(second, 1).getView().findViewById(R.id.add).performClick();
		AddAuthDeviceActivity confirm = Robolectric.buildActivity(AddAuthDeviceActivity.class, started(AddAuthDeviceActivity.class)).setup().get();
		((TextView) confirm.findViewById(R.id.code)).setText(code);
		confirm.findViewById(R.id.complete).performClick();
		TestSupport.waitUntil("confirmed", confirm::isFinishing);
		ListView toMe = list(second, 1);
		TestSupport.waitUntil("authorized to me", () -> toMe.getAdapter().getCount() == 2);
		assertEquals("小明", text(row(toMe, 0), R.id.name));
		assertEquals("授权人：小明妈妈", text(row(toMe, 0), R.id.text));

		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		ListView mine2 = list(open(), 0);
		TestSupport.waitUntil("my authorizations", () -> mine2.getAdapter().getCount() == 3);
		View done = row(mine2, 1);
		assertEquals("李老师", text(done, R.id.kidsName));
		assertEquals(context.getString(R.string.str_authorize_finish), text(done, R.id.code));
		TestSupport.Posted<CancelAuthorizeEvent> cancel = new TestSupport.Posted<CancelAuthorizeEvent>(CancelAuthorizeEvent.class);
		done.findViewById(R.id.remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, mine2.getAdapter().getCount());
		cancel.await("removed on the server");

		ListView mine3 = list(open(), 0);
		TestSupport.waitUntil("my authorizations", () -> mine3.getAdapter().getCount() > 1);
		assertEquals(2, mine3.getAdapter().getCount());
	}

	@Test
	public void emptyPhoneOrCodeShowTheirMessagesAndExpiredTokenOpensLogin() {
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		AddAuthActivity addAuth = Robolectric.buildActivity(AddAuthActivity.class,
				new Intent(context, AddAuthActivity.class).putExtra("item", new MyAuthorize())).setup().get();
		addAuth.findViewById(R.id.validate).performClick();
		assertEquals(context.getString(R.string.err_phone_is_empty), ShadowToast.getTextOfLatestToast());
		AddAuthDeviceActivity confirm = Robolectric.buildActivity(AddAuthDeviceActivity.class).setup().get();
		confirm.findViewById(R.id.complete).performClick();
		assertEquals(context.getString(R.string.err_authorize_code_is_empty), ShadowToast.getTextOfLatestToast());

		User user = Constants.getCurrentUser(context);
		user.setToken("expired");
		DbHandler.getInstance(context).update(user);
		CareActivity care = open();
		TestSupport.waitUntil("login from the care lists", () -> started(LoginActivity.class) != null);
		// 请求失败后两个列表都结束刷新（下拉可再刷新）
		for (int page = 0; page < 2; page++) {
			ListView list = list(care, page);
			TestSupport.waitUntil("refresh ended", () -> ((TextView) list.getAdapter().getView(0, null, list)).length() == 0);
		}
	}

	private CareActivity open() {
		return Robolectric.buildActivity(CareActivity.class).setup().get();
	}

	private Fragment fragment(CareActivity care, int page) {
		Fragment fragment = care.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.page + ":" + page);
		assertNotNull(fragment);
		return fragment;
	}

	private ListView list(CareActivity care, int page) {
		return ((PullToRefreshListView) fragment(care, page).getView().findViewById(R.id.list)).getRefreshableView();
	}

	/** the row of the list's item (row 0 is the pull-to-refresh header) */
	private View row(ListView list, int item) {
		return list.getAdapter().getView(item + 1, null, list);
	}
}
