/*
 * Fetches the user's month report list. doQuery posts the token and userid through the inherited
 * doPost, and onReciveResponse turns the JSON reply into MonthReport objects on a single event
 * held by the instance. A nonzero ret marks that event as an error. Otherwise each data entry that
 * has a monthdataPK object is converted and appended. On every outcome the same event is posted to
 * the default EventBus.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.jaldelin.isleep.event.report.MonthReportListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MonthReportListFunction extends BaseFunction{
	private String fName = "MonthReportList";
	/**
	 * Created once per instance and never reset here, so repeated queries on one instance add to
	 * the same report list.
	 */
	private MonthReportListEvent event = new MonthReportListEvent();
	
	public void doQuery(String token, String userid){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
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
					// A success reply without data is forced into the catch block, so the event is
					// flagged as an exception instead of posted as an empty success.
					throw new Exception();
				}
				JSONArray list = root.getJSONArray("data");
				for(int i=0; i < list.length(); i++){
					JSONObject obj = list.getJSONObject(i);
					// Entries without monthdataPK are skipped silently, and only that nested
					// object is converted, not the outer entry.
					if(obj.has("monthdataPK")){
						JSONObject monthData = obj.getJSONObject("monthdataPK");
						MonthReport monthReport = (MonthReport) JsonUtils.convert(monthData, MonthReport.class, JsonUtils.Key_Type_Normal, null);
						event.getMonthReports().add(monthReport);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// Reached on the error, success and exception paths alike, so subscribers always receive
		// exactly one post per reply.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
