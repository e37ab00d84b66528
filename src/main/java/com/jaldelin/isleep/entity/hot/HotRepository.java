package com.jaldelin.isleep.entity.hot;

import java.io.Serializable;

/**
 * 睡眠常识
 * 
 */
public class HotRepository implements Serializable {

	/**
	 * 常识的ID
	 */
	private String repositoryid = "";

	/**
	 * 图片
	 */
	private String img = "";

	/**
	 * 标题
	 */
	private String title = "";

	/**
	 * 作者
	 */
	private String author = "";

	/**
	 * 编辑时间（yyyy-MM-dd HH:mm:ss）
	 */
	private String edittime = "";

	public String getRepositoryid() {
		return repositoryid;
	}

	public void setRepositoryid(String repositoryid) {
		this.repositoryid = repositoryid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEdittime() {
		return edittime;
	}

	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}

}
