/*
 * Updates a user's profile. doSet stores the user on the event, then posts the token and profile
 * fields as a URL-encoded form to the service URL plus "SetPersonalInfo". Text fields such as
 * nickname, school and grade are Base64-encoded, while gender, header and districtcode are sent as
 * stored. onReciveResponse only checks, through getData, that the reply carries a payload, and
 * flags an exception if it does not. Subscribers on the default EventBus get the event carrying
 * the user as submitted.
 */
package com.jaldelin.isleep.function.user;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.event.user.SetPersonalInfoEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.internet.http.HttpPostTask;
import com.fennoza.android.framework.utils.Base64Codec;
import com.fennoza.android.framework.utils.StringUtils;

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
public class SetPersonalInfoFunction extends BaseFunction {
	
	private String fName = "SetPersonalInfo";
	private SetPersonalInfoEvent event = new SetPersonalInfoEvent();
	
	/*
	 * 用户名, base64
       昵称, base64
       性别
       生日
       身高
       学校, base64
       年级, base64
       头像
       体重
	 */
	public void doSet(User user){
		// Set before the request, so the posted event carries the submitted user even when the
		// reply fails.
		this.event.setUser(user);
		// The token comes from the user object itself, so a user without a token sends an empty or
		// missing credential.
		List<NameValuePair> nvp = this.buildNameValuePair(user.getToken());
		// username is the only optional field: it is left out when null or blank, while every
		// later field is always sent.
		if(!StringUtils.isNullOrBlank(user.getUserName())) nvp.add(new BasicNameValuePair("username", Base64Codec.encode(user.getUserName())));
		nvp.add(new BasicNameValuePair("nickname", Base64Codec.encode(user.getNickName())));
		nvp.add(new BasicNameValuePair("gender", user.getGender()));
		// birthday, height and weight are turned into text with String.valueOf before sending.
		nvp.add(new BasicNameValuePair("birthday", String.valueOf(user.getBirthday())));
		nvp.add(new BasicNameValuePair("height", String.valueOf(user.getHeight())));
		nvp.add(new BasicNameValuePair("school", Base64Codec.encode(user.getSchool())));
		nvp.add(new BasicNameValuePair("grade", Base64Codec.encode(user.getGrade())));
		nvp.add(new BasicNameValuePair("header", user.getHeader()));
		nvp.add(new BasicNameValuePair("weight", String.valueOf(user.getWeight())));
		nvp.add(new BasicNameValuePair("userId", user.getUserId()));
		// address is not read from the user; it is always sent as the Base64 form of a single
		// space.
		nvp.add(new BasicNameValuePair("address", Base64Codec.encode(" ")));
		nvp.add(new BasicNameValuePair("districtcode", user.getDistrictcode()));
		// Logs the full URL and every encoded pair before the task runs.
		this.print(Constants.getServiceUrl() + fName + "<<< " + nvp.toString() + " >>> ");
		HttpPostTask postTask = new HttpPostTask();
		try {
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
			// The payload's content is not read; its presence alone counts as success.
			JSONObject json = this.getData(fName, root);
			if(json == null){
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		// The event still holds the submitted user, so subscribers must check the exception flag
		// before treating the update as saved.
		EventBus.getDefault().post(event);
	}
	
	@Override
	public EventEntity getEvent() {
		return event;
	}

}
