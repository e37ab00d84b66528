package com.jaldelin.isleep.event.user;

import com.jaldelin.isleep.entity.message.Message;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户消息列表
 */
public class UserMessageEvent extends EventEntity {
	private List<Message> messages = new ArrayList<Message>();

	public List<Message> getMessages() {
		return messages;
	}
}
