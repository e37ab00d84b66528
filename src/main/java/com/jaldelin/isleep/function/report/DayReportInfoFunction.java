package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.day.BodyMovementTimes;
import com.jaldelin.isleep.entity.report.day.DayReportInfo;
import com.jaldelin.isleep.entity.report.day.Humidity;
import com.jaldelin.isleep.entity.report.day.SEndTime;
import com.jaldelin.isleep.entity.report.day.SStartTime;
import com.jaldelin.isleep.entity.report.day.SleepSpeed;
import com.jaldelin.isleep.entity.report.day.Temperature;
import com.jaldelin.isleep.event.report.DayReportInfoEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 查看睡眠报告
 * 
 */
public class DayReportInfoFunction extends BaseFunction {

	private String fName = "DayReportInfo";
	private DayReportInfoEvent event = new DayReportInfoEvent();

	/**
	 * 查看睡眠报告
	 * 
	 * @param sleepId 睡眠日报编号
	 */
	public void doQuery(String token, String sleepId) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("sleepid", sleepId));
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
					// The top-level conversion runs first; the six nested objects below are then
					// converted one by one and set on info.
					DayReportInfo info=(DayReportInfo)JsonUtils.convert(json, DayReportInfo.class, JsonUtils.Key_Type_Normal, null);
					// Each nested key is optional; an absent key leaves that field as the
					// top-level conversion left it.
					if (json.has("sEndTime")) {
						// A key that is present but does not hold an object throws here, and info
						// is then never set on the event.
						JSONObject obj = json.getJSONObject("sEndTime");
						SEndTime time = (SEndTime)JsonUtils.convert(obj, SEndTime.class, JsonUtils.Key_Type_Normal, null);
						info.setsEndTime(time);
					}
					if (json.has("temperature")) {
						JSONObject obj = json.getJSONObject("temperature");
						Temperature temperature=(Temperature)JsonUtils.convert(obj, Temperature.class, JsonUtils.Key_Type_Normal, null);
						info.setTemperature(temperature);
					}
					if (json.has("sStartTime")) {
						JSONObject obj = json.getJSONObject("sStartTime");
						SStartTime startTime=(SStartTime)JsonUtils.convert(obj, SStartTime.class, JsonUtils.Key_Type_Normal, null);
						info.setsStartTime(startTime);
					}
					if (json.has("humidity")) {
						JSONObject obj = json.getJSONObject("humidity");
						Humidity humidity=(Humidity)JsonUtils.convert(obj, Humidity.class, JsonUtils.Key_Type_Normal, null);
						info.setHumidity(humidity);
					}
					if (json.has("bodyMovementTimes")) {
						JSONObject obj = json.getJSONObject("bodyMovementTimes");
						BodyMovementTimes bodyMovementTimes=(BodyMovementTimes)JsonUtils.convert(obj, BodyMovementTimes.class, JsonUtils.Key_Type_Normal, null);
						info.setBodyMovementTimes(bodyMovementTimes);
					}
					if (json.has("sleepSpeed")) {
						JSONObject obj = json.getJSONObject("sleepSpeed");
						SleepSpeed sleepSpeed=(SleepSpeed)JsonUtils.convert(obj, SleepSpeed.class, JsonUtils.Key_Type_Normal, null);
						info.setSleepSpeed(sleepSpeed);
					}
					// info is attached only after all nested fields are set, so subscribers see
					// either the complete object or none.
					event.setDayReportInfo(info);
				} else {
					// A success code without "data" is reported through the exception flag.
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
		// Posted once per response on every path.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
