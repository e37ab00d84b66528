package com.jaldelin.isleep.activity.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.TestSupport;
import com.jaldelin.isleep.activity.LoginActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

	@Test
	public void feedbackIsStoredByTheServerAndEmptyFieldsAreChecked() {
		TestSupport.startServer();
		TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
		CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		EditText yj = (EditText) activity.findViewById(R.id.yj);
		EditText lx = (EditText) activity.findViewById(R.id.lx);

		activity.findViewById(R.id.submit).performClick();
		assertEquals(activity.getString(R.string.err_yj_is_empty), ShadowToast.getTextOfLatestToast());
		yj.setText("夜里设备指示灯一直闪");
		activity.findViewById(R.id.submit).performClick();
		assertEquals(activity.getString(R.string.err_lx_is_empty), ShadowToast.getTextOfLatestToast());

		lx.setText("13800000000");
		((RadioGroup) activity.findViewById(R.id.question)).check(R.id.device);
		activity.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil("feedback", activity::isFinishing);
		assertEquals(activity.getString(R.string.success_submit_question), ShadowToast.getTextOfLatestToast());

		// 服务器不再接受的令牌：去登录
		User user = Constants.getCurrentUser(activity);
		user.setToken("expired");
		DbHandler.getInstance(activity).update(user);
		CustomerServiceActivity again = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		((EditText) again.findViewById(R.id.yj)).setText("夜里设备指示灯一直闪");
		((EditText) again.findViewById(R.id.lx)).setText("13800000000");
		again.findViewById(R.id.submit).performClick();
		TestSupport.waitUntil("login", () -> TestSupport.started(LoginActivity.class) != null);
	}
}
