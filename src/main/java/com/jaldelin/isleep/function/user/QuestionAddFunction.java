/*
 * Submits user feedback. doSubmit posts the token, the question, a contact value and a question
 * type through doPost. onReciveResponse reads ret from the JSON reply and records the flag, code
 * and message on the event when it is nonzero. An unparsable reply is flagged as an exception. The
 * event is posted to the default EventBus either way.
 */
package com.jaldelin.isleep.function.user;

import android.util.Log;

import com.jaldelin.isleep.event.user.QuestionAddEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.Base64Codec;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 意见反馈提交
 */
public class QuestionAddFunction extends BaseFunction{
	
	private String fName = "QuestionAdd";
	private QuestionAddEvent event = new QuestionAddEvent();
	
	public void doSubmit(String token,
			String question,String contact,String questiontype){
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		// question and contact are Base64-encoded before sending, so free text travels as a single
		// token in the form.
		nvp.add(new BasicNameValuePair("question", Base64Codec.encode(question)));
		nvp.add(new BasicNameValuePair("contact", Base64Codec.encode(contact)));
		// questiontype is sent as given, without encoding.
		nvp.add(new BasicNameValuePair("questiontype", questiontype));
		this.doPost(fName, nvp);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		try {
			String str = new String(data);
			Log.i("isleep", this.getClass().getSimpleName() + " <<<< " + str + " >>>>");
			JSONObject json = new JSONObject(new String(str));
			int code = json.getInt("ret");
			//有错误
			if(code != 0){
				// Unlike the token check and logout, both the numeric code and the message are
				// stored.
				String msg = this.getMessage(json);
				event.setError(true);
				event.setErrorCode(code);
				event.setErrorMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// With ret equal to zero no flag is set, which subscribers read as a successful
		// submission.
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
