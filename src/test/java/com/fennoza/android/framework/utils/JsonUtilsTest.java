package com.fennoza.android.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.auth.MyAuthorize;
import com.jaldelin.isleep.entity.report.day.SStartTime;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void fillsSettersByTheirKeysAndTypes() throws Exception {
		JSONObject json = new JSONObject("{\"userId\":\"u1\",\"nickName\":\"小明\",\"birthday\":1262275200,\"height\":\"120\","
				+ "\"UserName\":\"ignored: keys are case-sensitive\",\"unknown\":1}");
		User user = (User) JsonUtils.convert(json, User.class, JsonUtils.Key_Type_Normal, null);
		assertEquals("u1", user.getUserId());
		assertEquals("小明", user.getNickName());
		assertEquals(1262275200L, user.getBirthday());
		assertEquals(120, user.getHeight());
		// absent keys keep the entity's defaults
		assertEquals("", user.getUserName());
		assertEquals(0, user.getWeight());

		// inherited setters (DayReportInfoItem) are filled too; the lower-cased first letter gives "sStartTime"
		SStartTime start = (SStartTime) JsonUtils.convert(new JSONObject("{\"sStartTime\":1500,\"result\":\"正常\",\"r\":1,\"g\":2,\"b\":3}"),
				SStartTime.class, 1, null);
		assertEquals("正常", start.getResult());
		assertEquals(3, start.getB());

		// list-typed setters are skipped: the function fills them by hand
		MyAuthorize auth = (MyAuthorize) JsonUtils.convert(new JSONObject("{\"userid\":\"c1\",\"authorizelist\":[{\"gid\":\"g\"}]}"),
				MyAuthorize.class, 1, null);
		assertEquals("c1", auth.getUserid());
		assertTrue(auth.getAuthorizes().isEmpty());
	}
}
