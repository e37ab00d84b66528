/*
 * Requests the DayReportList function for one user and converts each object in the reply's data
 * array into a DayReport stored in a DayReportListEvent. The request method is doList, not
 * doQuery. The response handler fills error fields for a nonzero ret and sets the exception flag
 * on a parse failure or missing data. It then posts the event on the default EventBus whatever the
 * outcome.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.day.DayReport;
import com.jaldelin.isleep.event.report.DayReportListEvent;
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
 * 报告列表
 * 
 */
public class DayReportListFunction extends BaseFunction {

	private String fName = "DayReportList";
	private DayReportListEvent event = new DayReportListEvent();

	/**
	 * 报告列表
	 * 
	 * @param userId
	 *            账号
	 */
	public void doList(String token, String userId) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		// The account is sent under the key userid.
		nvp.add(new BasicNameValuePair("userid", userId));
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
					// Here data is the array itself, not an object wrapping a list, so an object
					// value makes getJSONArray throw.
					JSONArray list = root.getJSONArray("data");
					for (int i = 0; i < list.length(); i++) {
						DayReport dayReport = (DayReport) JsonUtils.convert(
								list.getJSONObject(i), DayReport.class,
								JsonUtils.Key_Type_Normal, null);
						// Reports are appended in the order the server returns them.
						event.getDayReports().add(dayReport);
					}
				} else {
					throw new Exception();
				}
			} else {
				// A nonzero ret sets only the error fields; the exception flag is set on a
				// separate path, so the two flags are never set by the same branch.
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
