package com.jaldelin.isleep.entity.auth;

import java.io.Serializable;

/**
 * 授权
 * 
 */
public class Authorize implements Serializable {

	/**
	 * 授权的ID
	 */
	private String gid = "";

	/**
	 * 授权码，为空时表示授权已完成
	 */
	private String code = "";

	/**
	 * 被授权人的昵称
	 */
	private String nick = "";

	/**
	 * 被授权人的头像
	 */
	private String header = "";

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
