/*
 * Checks a token with the server by posting only the token through doPost. onReciveResponse reads
 * ret from the JSON reply and marks the event as an error with the server message when ret is
 * nonzero. A reply that cannot be parsed is marked as an exception. The event is posted to the
 * default EventBus either way.
 */
package com.jaldelin.isleep.function.token;

import android.util.Log;

import com.jaldelin.isleep.event.token.CheckTokenEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CheckTokenFunction extends BaseFunction{

	private String fName = "checkToken";
	private CheckTokenEvent event = new CheckTokenEvent();
	
	public void doCheck(String token){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		this.doPost(fName, nvp);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		try {
			String str = new String(data);
			Log.i("isleep", this.getClass().getSimpleName() + " <<<< " + str + " >>>>");
			JSONObject json = new JSONObject(new String(str));
			int code = json.getInt("ret");
			if(code != 0){
				// Only the message is stored; unlike the report functions, the error code is not
				// set on the event.
				String msg = this.getMessage(json);
				event.setError(true);
				event.setErrorMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// A zero ret posts the event with no flags set, which is the only success signal.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}

}
