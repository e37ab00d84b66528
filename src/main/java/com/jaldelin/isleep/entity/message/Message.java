package com.jaldelin.isleep.entity.message;

import java.io.Serializable;

/**
 * 用户消息
 * 
 */
public class Message implements Serializable {

	/**
	 * 消息的ID
	 */
	private String messageid = "";

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * 内容
	 */
	private String content = "";

	/**
	 * 创建时间（yyyy-MM-dd HH:mm:ss）
	 */
	private String createtime = "";

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
