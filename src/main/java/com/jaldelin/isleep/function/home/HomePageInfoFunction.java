/*
 * Fetches the home page sleep summary for one user and turns the reply into a HomePageInfoEvent
 * holding today's value and a list built from the there array. Both doQuery overloads post the
 * HomePageInfo request, and the second also sends a force number. onReciveResponse parses the
 * JSON, records error fields for a nonzero ret or the exception flag for a parse failure or
 * missing data, and posts the event on the default EventBus in every case.
 */
package com.jaldelin.isleep.function.home;

import com.jaldelin.isleep.entity.home.ThereDaySleepValue;
import com.jaldelin.isleep.entity.home.TodaySleepValue;
import com.jaldelin.isleep.event.home.HomePageInfoEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取首页今日和近日睡眠数据
 */
public class HomePageInfoFunction extends BaseFunction {

	private String fName = "HomePageInfo";
	private HomePageInfoEvent event = new HomePageInfoEvent();

	/**
	 * @param token
	 * @param userid 账号
	 */
	public void doQuery(String token, String userid) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
		doPost(fName, nvp);
	}
	/**
	 * @param token
	 * @param userid 账号
	 */
	public void doQuery(String token, String userid,int force) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
		// force is sent as its decimal text, so 1 becomes "1".
		nvp.add(new BasicNameValuePair("force", String.valueOf(force)));
		doPost(fName, nvp);
	}
	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		String content = new String(data);
		print(fName + "<<" + content + ">>");
		JSONObject root;
		try {
			root = new JSONObject(content);
			int code = root.getInt("ret");
			if (code == 0) {
				if (root.has("data")) {
					JSONObject json = root.getJSONObject("data");
					// oneDay and there are each optional. A data object with neither still counts
					// as success but sets nothing on the event.
					if (json.has("oneDay")) {
						JSONObject today = json.getJSONObject("oneDay");
						TodaySleepValue todaySleepValue = (TodaySleepValue) JsonUtils
								.convert(today, TodaySleepValue.class,
										JsonUtils.Key_Type_Normal, null);
						event.setToday(todaySleepValue);
					}
					if (json.has("there")) {
						JSONArray there = json.getJSONArray("there");
						// Each element of there is converted in order and appended to the event's
						// list. A non-object element throws, and the ones already added stay in
						// the event.
						for (int i = 0; i < there.length(); i++) {
							ThereDaySleepValue thereDaySleepValue = (ThereDaySleepValue) JsonUtils
									.convert(there.getJSONObject(i),
											ThereDaySleepValue.class,
											JsonUtils.Key_Type_Normal, null);
							event.getThereDay().add(thereDaySleepValue);
						}
					}
				} else {
					// A success reply with no data is turned into an exception so the catch block
					// flags it.
					throw new Exception();
				}
			} else {
				getEvent().setError(true);
				getEvent().setErrorCode(code);
				getEvent().setErrorMessage(getMessage(root));
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// The post sits outside the try, so it runs after success, server error and exception
		// alike.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
