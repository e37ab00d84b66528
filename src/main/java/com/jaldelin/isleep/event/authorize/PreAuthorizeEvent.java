package com.jaldelin.isleep.event.authorize;

import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 获取授权码
 */
public class PreAuthorizeEvent extends EventEntity {
	private String code = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
