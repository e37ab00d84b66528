/*
 * Logs in with an account and a Base64Codec-encoded password, and posts a LoginEvent that carries
 * a User built from the reply's data object on success.
 */
package com.jaldelin.isleep.function.account;

import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.account.LoginEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.Base64Codec;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 登录
 */
public class LoginFunction extends BaseFunction {
	private LoginEvent event;
	private String fName = "Login";
	
	public LoginFunction(){
		this.event = new LoginEvent();
	}
	
	/**
	 * Description: 登录
	 * @param account
	 * @param password
	 */
	public void doLogin(String account, String password) {
		List<NameValuePair> params = buildNameValuePair();
		params.add(new BasicNameValuePair("account", account));
		params.add(new BasicNameValuePair("password", Base64Codec.encode(password)));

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
				// JsonUtils.convert builds the User from the data object that getData returned,
				// using Key_Type_Normal.
				User user = (User) JsonUtils.convert( json, User.class, JsonUtils.Key_Type_Normal, null );
				event.setUser(user);
			} else {
				// A null from getData has already set error or exception fields. It becomes an
				// exception here, so the event is also flagged before it is posted.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// Posted in every case, so subscribers must check the event's error and exception flags
		// before reading the user.
		EventBus.getDefault().post(this.event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
