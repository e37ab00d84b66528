/*
 * Retrieves the current user's message list by posting only the token through doPost.
 * onReciveResponse flags the event with the code and message when ret is nonzero. Otherwise it
 * converts every entry of the data array into a Message and appends it to the event's list. A
 * parse failure or missing data marks the event as an exception, and the event is posted to the
 * default EventBus in all cases.
 */
package com.jaldelin.isleep.function.user;

import com.jaldelin.isleep.entity.message.Message;
import com.jaldelin.isleep.event.user.UserMessageEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户消息列表
 */
public class UserMessageFunction extends BaseFunction{
	private String fName = "UserMessage";
	/**
	 * A single event per instance, so messages from repeated queries pile up in one list.
	 */
	private UserMessageEvent event = new UserMessageEvent();
	
	public void doQuery(String token){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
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
					// A success reply without data is pushed into the catch block and reported as
					// an exception.
					throw new Exception();
				}
				JSONArray list = root.getJSONArray("data");
				for(int i=0; i < list.length(); i++){
					JSONObject obj = list.getJSONObject(i);
					// Unlike the report lists, each array entry is converted directly, with no
					// nested key to unwrap or skip.
					Message message = (Message) JsonUtils.convert(obj, Message.class, JsonUtils.Key_Type_Normal, null);
					event.getMessages().add(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// If a conversion fails partway, the messages already added stay in the list alongside the
		// exception flag.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
