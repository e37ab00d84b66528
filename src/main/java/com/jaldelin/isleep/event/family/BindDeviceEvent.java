package com.jaldelin.isleep.event.family;

import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 绑定设备
 */
public class BindDeviceEvent extends EventEntity {
	private String userid = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
