/*
 * Queries a user's basic personal information. doQuery posts the token and userId as a URL-encoded
 * form to the service URL plus "PersonalInfo". onReciveResponse extracts the payload with the
 * inherited getData, converts it to a User and stores it on the event. A null payload or a parse
 * failure is treated as an exception, and the event is posted to the default EventBus in every
 * case.
 */
package com.jaldelin.isleep.function.user;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.user.PersonalInfoEvent;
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
import org.json.JSONObject;

/**
 * 个人基本信息
 */
public class PersonalInfoFunction extends BaseFunction{

	private String fName = "PersonalInfo";
	private PersonalInfoEvent event = new PersonalInfoEvent();
	
	public void doQuery(String token, String userId){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		// The key here is "userId" with a capital I, unlike the "userid" key used by the report
		// queries.
		nvp.add(new BasicNameValuePair("userId", userId));
		// Logs the target URL and all form pairs before sending.
		this.print(Constants.getServiceUrl() + fName + "<<< " + nvp.toString() + " >>> ");
		HttpPostTask postTask = new HttpPostTask();
		try {
			// If the form entity cannot be built, the stack trace is printed and execution
			// continues.
			postTask.setMultipartEntity(new UrlEncodedFormEntity(nvp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
		this.task = postTask;
		this.task.execute(Constants.getServiceUrl() + fName, this);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data){
		String content = new String(data);
		print(fName + "<<"+content+">>");
		try {
			JSONObject root = new JSONObject(content);
			// Status checking is left to getData; this method only tests its result for null.
			JSONObject json = this.getData(fName, root);
			if(json == null){
				// A null payload is converted into an exception, so this event never uses the
				// error code and message fields, only the exception flag.
				throw new Exception();
			}
			User user = (User) JsonUtils.convert(json, User.class, JsonUtils.Key_Type_Normal, null);
			// The user is set only after conversion succeeds.
			event.setUser(user);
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
