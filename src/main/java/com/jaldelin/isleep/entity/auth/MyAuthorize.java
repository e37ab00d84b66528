package com.jaldelin.isleep.entity.auth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的授权（我关注的人及其授权列表）
 * 
 */
public class MyAuthorize implements Serializable {

	/**
	 * 被关注人的用户ID
	 */
	private String userid = "";

	/**
	 * 昵称
	 */
	private String nickname = "";

	/**
	 * 头像
	 */
	private String header = "";

	/**
	 * 授权列表
	 */
	private List<Authorize> authorizes = new ArrayList<Authorize>();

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

	public List<Authorize> getAuthorizes() {
		return authorizes;
	}

}
