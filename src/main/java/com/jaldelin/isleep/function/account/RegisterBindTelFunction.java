/*
 * Registers an account tied to a phone number using a verification code. It posts a
 * RegisterBindTelEvent whose only content is the success or failure recorded by getData and the
 * catch.
 */
package com.jaldelin.isleep.function.account;

import com.jaldelin.isleep.event.account.RegisterBindTelEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.Base64Codec;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 注册/绑定手机
 */
public class RegisterBindTelFunction extends BaseFunction{
	private String fName = "RegisterBindTel";
	private RegisterBindTelEvent event;

	public RegisterBindTelFunction( ) {
		this.event = new RegisterBindTelEvent();
	}

	/**
	 * Description: 注册/绑定手机
	 * @param telephone
	 * @param code
	 * @param password
	 */
	public void doRegister( String telephone, String code, String password ) {
		List<NameValuePair> params = buildNameValuePair();
		params.add(new BasicNameValuePair("verifyCode", code));
		// The account name is derived from the phone number: telephone "12345" gives account
		// "YX_12345", while the bare number goes in bindTelephone.
		params.add(new BasicNameValuePair("account", "YX_" + telephone));
		// Only the password is encoded; the code and phone number are sent as plain form values.
		params.add(new BasicNameValuePair("password", Base64Codec.encode(password)));
		params.add(new BasicNameValuePair("bindTelephone", telephone));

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
				// A null result means getData has already flagged the event. Throwing adds the
				// exception flag as well.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			event.setException(true);
			event.setE(e);
		}
		EventBus.getDefault().post(this.event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
