/*
 * Logs the user out by posting the token to the service URL plus "Logout". It builds its own
 * HttpPostTask with a URL-encoded form body instead of calling doPost. onReciveResponse marks the
 * event as an error with the server message on a nonzero ret, or as an exception when the reply
 * cannot be parsed. It then posts the event to the default EventBus.
 */
package com.jaldelin.isleep.function.user;

import android.util.Log;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.event.user.LogoutEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.internet.http.HttpPostTask;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LogoutFunction extends BaseFunction{

	private String fName = "Logout";
	private LogoutEvent event = new LogoutEvent();
	
	public void doLogout(String token){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		// Logs the pairs as built, which include whatever buildNameValuePair adds for the token.
		Log.i("isleep", nvp.toString());
		HttpPostTask postTask = new HttpPostTask();
		try {
			// The pairs are sent as an application/x-www-form-urlencoded body; the encoding
			// exception is caught here and the task still executes afterwards.
			postTask.setMultipartEntity(new UrlEncodedFormEntity(nvp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		// Kept in the inherited task field before execute, so the base class's reference points at
		// this request.
		this.task = postTask;
		// The URL is the service base followed directly by fName, and this object is passed along
		// with it to the task.
		this.task.execute(Constants.getServiceUrl() + fName, this);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		try {
			String str = new String(data);
			Log.i("isleep", this.getClass().getSimpleName() + " <<<< " + str + " >>>>");
			JSONObject json = new JSONObject(new String(str));
			int code = json.getInt("ret");
			if(code != 0){
				String msg = this.getMessage(json);
				// No error code is recorded, only the flag and message.
				event.setError(true);
				event.setErrorMessage(msg);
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
