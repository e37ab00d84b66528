package com.jaldelin.isleep.event.user;

import com.jaldelin.isleep.entity.User;
import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 个人基本信息
 */
public class PersonalInfoEvent extends EventEntity {
	private User user = null;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
