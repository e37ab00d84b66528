package com.jaldelin.isleep.entity.report.week;

import java.io.Serializable;

/**
 * 分布
 * 
 */
public class Distribution implements Serializable {

	/**
	 * 区间，格式为“开始-结束”
	 */
	private String name = "";

	/**
	 * 人数
	 */
	private int value = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
