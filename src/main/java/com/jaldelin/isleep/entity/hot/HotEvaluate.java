/*
 * Describes one evaluation questionnaire as a serializable bean: names, description, type, id,
 * three image strings, a pinned flag and an int answer. Each defaults to an empty string or zero
 * and is handled only through plain getters and setters, which store any value given, null
 * included.
 */
package com.jaldelin.isleep.entity.hot;

import java.io.Serializable;

/**
 * 热门评估问卷的类
 * 
 */
public class HotEvaluate implements Serializable {

	/**
	 * 评估问卷的描述
	 */
	private String evaluationdesc = "";

	/**
	 * 评估问卷的类别
	 */
	private String evaluationtype = "";

	/**
	 * 评估问题的ID
	 */
	private String gid = "";

	/**
	 * 评估问卷的顶点图片
	 */
	private String topimg = "";

	/**
	 * 评估问卷的内容图片
	 */
	private String contentimg = "";

	/**
	 * 评估问卷的题目答案
	 */
	private int answer = 0;

	/**
	 * 评估问卷的名称
	 */
	private String evaluationname = "";

	/**
	 * 评估问卷是否置顶
	 */
	private String istop = "";

	/**
	 * 评估问卷的列表图片展示
	 */
	private String listimg = "";

	public String getEvaluationdesc() {
		return evaluationdesc;
	}

	public void setEvaluationdesc(String evaluationdesc) {
		this.evaluationdesc = evaluationdesc;
	}

	public String getEvaluationtype() {
		return evaluationtype;
	}

	public void setEvaluationtype(String evaluationtype) {
		this.evaluationtype = evaluationtype;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	/**
	 * topimg, contentimg and listimg are separate strings; setting one never changes the others,
	 * so callers fill each image they need.
	 */
	public String getTopimg() {
		return topimg;
	}

	public void setTopimg(String topimg) {
		this.topimg = topimg;
	}

	public String getContentimg() {
		return contentimg;
	}

	public void setContentimg(String contentimg) {
		this.contentimg = contentimg;
	}

	/**
	 * answer is the only numeric field, an int starting at 0, so an unset answer reads the same as
	 * a stored 0.
	 */
	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String getEvaluationname() {
		return evaluationname;
	}

	public void setEvaluationname(String evaluationname) {
		this.evaluationname = evaluationname;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getListimg() {
		return listimg;
	}

	public void setListimg(String listimg) {
		this.listimg = listimg;
	}

}
