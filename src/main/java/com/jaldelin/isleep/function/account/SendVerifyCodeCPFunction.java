/*
 * Requests a verification code for a phone number through the SendVerifyCodeCP endpoint. It posts
 * a SendVerifyCodeCPEvent once getData has checked the reply.
 */
package com.jaldelin.isleep.function.account;

import com.jaldelin.isleep.event.account.SendVerifyCodeCPEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 获取验证码
 */
public class SendVerifyCodeCPFunction extends BaseFunction{
	private String fName = "SendVerifyCodeCP";
	private SendVerifyCodeCPEvent event;

	public SendVerifyCodeCPFunction() {
		this.event = new SendVerifyCodeCPEvent();
	}

	/**
	 * Description: 获取验证码
	 * @param telephone
	 */
	public void doSend(String telephone) {
		List<NameValuePair> params = buildNameValuePair();
		// Only format=json and the telephone are sent; there is no token.
		params.add(new BasicNameValuePair("telephone", telephone));

		doPost( fName, params );
	}

	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		String content = new String(data);
		print( fName + "<<" + content + ">>" );
		try {
			JSONObject json = new JSONObject( content );
			json = getData( fName, json );
			
			if( json != null ) {

			} else {
				// A null from getData, whose error or exception fields are already set, is turned
				// into an exception so that the exception flag is set too.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		EventBus.getDefault().post(this.event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
