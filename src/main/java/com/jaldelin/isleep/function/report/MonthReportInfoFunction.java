/*
 * Requests the MonthReportInfo function for a user and a time range and fills six series on the
 * event's MonthReportInfo from the reply. The series are sleepDegree, sStartTime,
 * bodyMovementTimes, sleepTotalTime, SleepSpeed and deepTime. doQuery sends the token, user id,
 * start time and end time. onReciveResponse handles each optional array the same way, converting
 * every element to ReportData. It records error fields for a nonzero ret or the exception flag for
 * a failure, and always posts the event on the default EventBus.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.month.ReportData;
import com.jaldelin.isleep.event.report.MonthReportInfoEvent;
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
 * 月睡眠报告
 * 
 */
public class MonthReportInfoFunction extends BaseFunction {

	private String fName = "MonthReportInfo";
	/**
	 * The series are added to the MonthReportInfo this event returns, so that object has to exist
	 * before the first response arrives.
	 */
	private MonthReportInfoEvent event = new MonthReportInfoEvent();

	/**
	 * 月睡眠报告
	 * 
	 * @param userid
	 *            用户账号
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 */
	public void doQuery(String token, String userid, String starttime,
			String endtime) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
		nvp.add(new BasicNameValuePair("starttime", starttime));
		// Both times are passed through as given, with no parsing or range check here.
		nvp.add(new BasicNameValuePair("endtime", endtime));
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
					// Every series is optional; a reply missing a key leaves that list untouched
					// while the other keys are still read.
					if (json.has("sleepDegree")) {
						JSONArray sleepDegree = json
								.getJSONArray("sleepDegree");
						for (int i = 0; i < sleepDegree.length(); i++) {
							// The local is named data1 because Java does not let a local reuse the
							// name of the byte[] parameter data.
							ReportData data1 = (ReportData) JsonUtils.convert(
									sleepDegree.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							// getMonthReportInfo is called on every add; if it returned null the
							// call would throw, and the catch would set the exception flag.
							event.getMonthReportInfo().getSleepDegree()
									.add(data1);
						}
					}

					// sStartTime entries go through the accessor getsStartTime, which keeps the
					// key's lowercase s prefix.
					if (json.has("sStartTime")) {
						JSONArray sStartTime = json.getJSONArray("sStartTime");
						for (int i = 0; i < sStartTime.length(); i++) {
							ReportData data1 = (ReportData) JsonUtils.convert(
									sStartTime.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							event.getMonthReportInfo().getsStartTime()
									.add(data1);
						}
					}

					if (json.has("bodyMovementTimes")) {
						// Arrays are read in a fixed order; a failure in one series leaves the
						// series read before it filled and skips the rest.
						JSONArray bodyMovementTimes = json
								.getJSONArray("bodyMovementTimes");
						for (int i = 0; i < bodyMovementTimes.length(); i++) {
							ReportData data1 = (ReportData) JsonUtils.convert(
									bodyMovementTimes.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							event.getMonthReportInfo().getBodyMovementTimes()
									.add(data1);
						}
					}

					if (json.has("sleepTotalTime")) {
						JSONArray sleepTotalTime = json
								.getJSONArray("sleepTotalTime");
						for (int i = 0; i < sleepTotalTime.length(); i++) {
							ReportData data1 = (ReportData) JsonUtils.convert(
									sleepTotalTime.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							event.getMonthReportInfo().getSleepTotalTime()
									.add(data1);
						}
					}

					// The key is matched exactly as SleepSpeed, with a capital S, unlike the other
					// five keys.
					if (json.has("SleepSpeed")) {
						JSONArray sleepSpeed = json.getJSONArray("SleepSpeed");
						for (int i = 0; i < sleepSpeed.length(); i++) {
							ReportData data1 = (ReportData) JsonUtils.convert(
									sleepSpeed.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							event.getMonthReportInfo().getSleepSpeed()
									.add(data1);
						}
					}

					// deepTime is the last series read before the event is posted.
					if (json.has("deepTime")) {
						JSONArray deepTime = json.getJSONArray("deepTime");
						for (int i = 0; i < deepTime.length(); i++) {
							ReportData data1 = (ReportData) JsonUtils.convert(
									deepTime.getJSONObject(i),
									ReportData.class, JsonUtils.Key_Type_Normal,
									null);
							event.getMonthReportInfo().getDeepTime().add(data1);
						}
					}
				} else {
					// A success reply without data is forced into the catch block so it is
					// reported as an exception.
					throw new Exception();
				}
			} else {
				// A nonzero ret fills only the error fields and leaves all six series empty.
				getEvent().setError(true);
				getEvent().setErrorCode(code);
				getEvent().setErrorMessage(getMessage(root));
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// The post runs after success, server error and exception alike, so subscribers check the
		// flags to tell the cases apart.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
