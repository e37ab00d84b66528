/*
 * Requests the MonthReportDetails function for a user and a time range, then copies three string
 * arrays from the reply, sleep, brain and pressure, into matching lists on a
 * MonthReportDetailsEvent. doQuery sends the token, user id and both times. onReciveResponse sets
 * error fields for a nonzero ret or the exception flag for a parse failure or missing data, and
 * posts the event on the default EventBus in every case.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.event.report.MonthReportDetailsEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MonthReportDetailsFunction extends BaseFunction {
	private String fName = "MonthReportDetails";
	private MonthReportDetailsEvent event = new MonthReportDetailsEvent();

	/**
	 * @param token
	 * @param userId
	 *            用户账号
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public void doQuery(String token, String userId, String startTime,
			String endTime) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userId));
		// starttime and endtime are passed on as given; this class does not check their format or
		// order.
		nvp.add(new BasicNameValuePair("starttime", startTime));
		nvp.add(new BasicNameValuePair("endtime", endTime));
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
					// Each of the three keys is optional and read on its own, so a reply with only
					// brain fills only the brain list.
					if (json.has("sleep")) {
						JSONArray sleep = json.getJSONArray("sleep");
						for (int i = 0; i < sleep.length(); i++) {
							// Values are kept as strings rather than converted to entity objects.
							event.getSleep().add(sleep.getString(i));
						}
					}
					
					if (json.has("brain")) {
						JSONArray brain= json.getJSONArray("brain");
						for (int i = 0; i < brain.length(); i++) {
							event.getBrain().add(brain.getString(i));
						}
					}
					if (json.has("pressure")) {
						JSONArray pressure= json.getJSONArray("pressure");
						for (int i = 0; i < pressure.length(); i++) {
							event.getPressure().add(pressure.getString(i));
						}
					}
					
				} else {
					// A success reply with no data is thrown into the catch block so it is flagged
					// as an exception.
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
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
