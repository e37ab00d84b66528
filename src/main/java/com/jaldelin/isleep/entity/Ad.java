package com.jaldelin.isleep.entity;

import java.io.Serializable;

/**
 * 广告
 * 
 */
public class Ad implements Serializable {

	/**
	 * 图片
	 */
	private String img = "";

	/**
	 * 链接地址
	 */
	private String url = "";

	/**
	 * 标题
	 */
	private String title = "";

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
