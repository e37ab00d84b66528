/*
 * Fetches the districts of one city from the remote service and publishes them on the event bus.
 * doQuery sends the token plus the city code as a URL-encoded form POST to the service base URL
 * followed by DistrictList, passing this instance to the task; onReciveResponse then parses the
 * reply into the event this instance keeps and posts it.
 */
package com.jaldelin.isleep.function.zone;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.entity.zone.District;
import com.jaldelin.isleep.event.zone.DistrictListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.internet.http.HttpPostTask;
import com.fennoza.android.framework.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DistrictListFunction extends BaseFunction {

	private String fName = "DistrictList";
	private DistrictListEvent event = new DistrictListEvent();

	public void doQuery(String token,String citycode) {
		List<NameValuePair> nvp = buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("citycode", citycode));
		
		print(Constants.getServiceUrl() + fName + "<<< " + nvp.toString()
				+ " >>> ");

		HttpPostTask postTask = new HttpPostTask();
		try {
			// If encoding fails, the trace is printed and the task still runs without this entity
			// being set.
			postTask.setMultipartEntity(new UrlEncodedFormEntity(nvp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task = postTask;
		task.execute(Constants.getServiceUrl() + fName, this);
	}

	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		try {
			String str = new String(data);
			print(getClass().getSimpleName() + " <<<< " + str + " >>>>");
			JSONObject json = new JSONObject(new String(str));

			int code = json.getInt("ret");
			switch (code) {
			case 0:
				if (json.has("data")) {
					JSONObject obj = json.getJSONObject("data");
					// Entries are added only when ret is 0 and both data and districtlist are
					// present; each array element is converted to a District with normal key
					// mapping.
					if(obj.has("districtlist") ){
						JSONArray list = obj.getJSONArray("districtlist");
					
						for (int i=0; i < list.length(); i++) {
							District district = (District) JsonUtils
									.convert(list.getJSONObject(i), District.class,
											JsonUtils.Key_Type_Normal, null);
							event.getDistricts().add(district);
						}
					}
				}
				break;
			default:
				event.setError(true);
				event.setErrorMessage(getMessage(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// The event is posted whether parsing succeeded, the service reported an error, or an
		// exception was caught.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
