/*
 * Sends a password change for the token's account, with both passwords encoded by Base64Codec, and
 * posts a ChangePwdEvent when the reply comes back. The reply carries nothing the event needs;
 * only getData's success or failure matters.
 */
package com.jaldelin.isleep.function.account;

import com.jaldelin.isleep.event.account.ChangePwdEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.Base64Codec;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 修改密码
 */
public class ChangePwdFunction extends BaseFunction{
	private String fName = "ChangePwd";
	private ChangePwdEvent event;

	public ChangePwdFunction() {
		this.event = new ChangePwdEvent();
	}

	/**
	 * Description: 修改密码
	 * @param oldPassword
	 * @param newPassword
	 */
	public void doChange(String token, String oldPassword, String newPassword) {
		List<NameValuePair> params = buildNameValuePair( token );
		params.add(new BasicNameValuePair("oldPassword", Base64Codec.encode( oldPassword ) ) );
		params.add(new BasicNameValuePair("newPassword", Base64Codec.encode( newPassword ) ) );

		doPost( fName, params );
	}

	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		// Decodes the reply with the platform default charset.
		String content = new String(data);
		print( fName + "<<" + content + ">>" );
		try {
			JSONObject json = new JSONObject( content );
			// getData flags errors on this same event. A null result is then thrown, so the catch
			// also sets the exception flag before posting.
			json = getData( fName, json );
			if( json != null ) {

			} else {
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
