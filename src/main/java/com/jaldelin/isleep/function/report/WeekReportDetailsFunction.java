/*
 * Requests the week report details for one user and time range. doQuery posts token, userid,
 * starttime and endtime through doPost. onReciveResponse parses the reply's data object into a
 * single WeekReportDetails stored on the instance's event, or flags the event on a nonzero ret or
 * a failure, and then posts it to the default EventBus.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.week.WeekReportDetails;
import com.jaldelin.isleep.event.report.WeekReportDetailsEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WeekReportDetailsFunction extends BaseFunction{
	private String fName = "WeekReportDetails";
	private WeekReportDetailsEvent event = new WeekReportDetailsEvent();
	
	/**
	 * starttime and endtime are forwarded exactly as given, with no format check here.
	 */
	public void doQuery(String token, String userid, String starttime, String endtime){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
		nvp.add(new BasicNameValuePair("starttime", starttime));
		nvp.add(new BasicNameValuePair("endtime", endtime));
		this.doPost(fName, nvp);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data){
		String content = new String(data);
		print(fName + "<<"+content+">>");
		try {
			JSONObject root = new JSONObject(content);
			int code = root.getInt("ret");
			if(code != 0){
				this.getEvent().setError(true);
				this.getEvent().setErrorCode(code);
				this.getEvent().setErrorMessage(this.getMessage(root));
			} else {
				if(!root.has("data")){
					// A success reply lacking data becomes an exception, so the event carries the
					// exception flag instead of null details.
					throw new Exception();
				}
				JSONObject json = root.getJSONObject("data");
				// The whole data object is converted in one call, and no nested arrays are handled
				// by hand here.
				WeekReportDetails details =  (WeekReportDetails) JsonUtils.convert(json, WeekReportDetails.class, JsonUtils.Key_Type_Normal, null);
				event.setWeekReportDetails(details);
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// Posted whether parsing succeeded or not, so subscribers must check the error and
		// exception flags before reading details.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
