package com.jaldelin.isleep.entity.report.week;

import java.io.Serializable;

/**
 * 睡眠评估
 * 
 */
public class Evaluate implements Serializable {

	/**
	 * 评估值
	 */
	private int proposal = 0;

	/**
	 * 评估结果
	 */
	private String result = "";

	/**
	 * 结果颜色的红色值
	 */
	private int r = 0;

	/**
	 * 结果颜色的绿色值
	 */
	private int g = 0;

	/**
	 * 结果颜色的蓝色值
	 */
	private int b = 0;

	public int getProposal() {
		return proposal;
	}

	public void setProposal(int proposal) {
		this.proposal = proposal;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

}
