package com.jaldelin.isleep.entity.auth;

import java.io.Serializable;

/**
 * 授权给我的
 * 
 */
public class AuthorizeToMe implements Serializable {

	/**
	 * 授权的ID
	 */
	private String gid = "";

	/**
	 * 被关注人的用户ID
	 */
	private String userid = "";

	/**
	 * 被关注人的昵称
	 */
	private String nickname = "";

	/**
	 * 被关注人的头像
	 */
	private String header = "";

	/**
	 * 授权人的昵称
	 */
	private String owner = "";

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

}
