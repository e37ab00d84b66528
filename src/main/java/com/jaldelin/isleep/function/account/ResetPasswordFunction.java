/*
 * Resets a password from a phone number and a verification code, sending the new password
 * Base64Codec-encoded. It posts a ResetPasswordEvent once the reply is parsed.
 */
package com.jaldelin.isleep.function.account;

import com.jaldelin.isleep.event.account.ResetPasswordEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.Base64Codec;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 重置密码
 */
public class ResetPasswordFunction extends BaseFunction{
	private String fName = "ResetPassword";
	private ResetPasswordEvent event;

	public ResetPasswordFunction() {
		this.event = new ResetPasswordEvent();
	}

	/**
	 * Description: 重置密码
	 * @param telephone
	 * @param verifyCode
	 * @param newPassword
	 */
	public void doReset( String telephone, String verifyCode, String newPassword ) {
		// Uses the tokenless parameter list; the phone number and the code are the only
		// identification sent.
		List<NameValuePair> params = buildNameValuePair();
		params.add(new BasicNameValuePair("telephone", telephone));
		params.add(new BasicNameValuePair("verifyCode", verifyCode));
		params.add(new BasicNameValuePair("newPassword", Base64Codec.encode(newPassword)));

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
				// getData has already set error or exception fields. Throwing also sets the
				// exception flag and keeps the failure on the catch path.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// Posted after both success and failure; subscribers read the flags to tell them apart.
		EventBus.getDefault().post(this.event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
