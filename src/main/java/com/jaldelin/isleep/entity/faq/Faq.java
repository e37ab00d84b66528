/*
 * Carries one frequently asked question as a serializable bean of five string fields, each
 * defaulting to the empty string and handled only through plain accessors.
 */
package com.jaldelin.isleep.entity.faq;

import java.io.Serializable;

/**
 * 常见问题的类
 * 
 * 
 */
public class Faq implements Serializable {

	/**
	 * 问题标题
	 */
	private String question = "";

	/**
	 * 问题的答案
	 */
	private String answer = "";

	/**
	 * 是否置顶
	 */
	private String istop = "";

	/**
	 * 常见问题的ID
	 */
	private String faqid = "";

	/**
	 * 常见问题的问题类别
	 */
	private String questiontype = "";

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * istop is kept as text rather than a boolean, so callers decide which strings count as
	 * pinned.
	 */
	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getFaqid() {
		return faqid;
	}

	public void setFaqid(String faqid) {
		this.faqid = faqid;
	}

	public String getQuestiontype() {
		return questiontype;
	}

	public void setQuestiontype(String questiontype) {
		this.questiontype = questiontype;
	}

}
