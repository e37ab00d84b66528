/*
 * Requests the DayReportDetails function for one sleep report and maps the whole data object of
 * the reply to a single DayReportDetails on a DayReportDetailsEvent. doQuery posts the token and
 * report id. onReciveResponse sets error fields for a nonzero ret and the exception flag for parse
 * failures or missing data, then posts the same event on the default EventBus in every case.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.day.DayReportDetails;
import com.jaldelin.isleep.event.report.DayReportDetailsEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 睡眠日报详情
 * 
 */
public class DayReportDetailsFunction extends BaseFunction {

	private String fName = "DayReportDetails";
	private DayReportDetailsEvent event = new DayReportDetailsEvent();

	/**
	 * 查看睡眠报告
	 * 
	 * @param sleepId 睡眠日报编号
	 */
	public void doQuery(String token, String sleepId) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		// The id goes out under the lowercase key sleepid.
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
					// data must be a JSON object here; an array or other value throws into the
					// exception path.
					JSONObject json = root.getJSONObject("data");
					DayReportDetails dayReportDetails = (DayReportDetails) JsonUtils
							.convert(json, DayReportDetails.class,
									JsonUtils.Key_Type_Normal, null);
					event.setDayReportDetails(dayReportDetails);
				} else {
					// A success reply with no data is turned into an exception instead of leaving
					// the details unset.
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
		// Posting after the try means subscribers get the event on success, server error and
		// exception.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
