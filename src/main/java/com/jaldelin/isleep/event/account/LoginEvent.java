package com.jaldelin.isleep.event.account;

import com.jaldelin.isleep.entity.User;
import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 登录
 */
public class LoginEvent extends EventEntity {
	private User user = null;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
