/*
 * Adapts a sleep span's start and end text and its score to ISleepValue. getValue returns the
 * score, getDay builds a start-to-end label, and getTime always returns 0.
 */
package com.jaldelin.isleep.entity.home;

import com.jaldelin.isleep.view.sleep.ISleepValue;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.Serializable;

public class TodaySleepValue implements Serializable, ISleepValue {

	/**
	 * 睡眠结束时间
	 */
	private String sEndTime = "";

	/**
	 * 睡眠开始时间
	 */
	private String sStartTime = "";

	/**
	 * 睡眠评估值
	 */
	private int evaluateValue = 0;

	public String getsEndTime() {
		return sEndTime;
	}

	public void setsEndTime(String sEndTime) {
		this.sEndTime = sEndTime;
	}

	public String getsStartTime() {
		return sStartTime;
	}

	public void setsStartTime(String sStartTime) {
		this.sStartTime = sStartTime;
	}

	public int getEvaluateValue() {
		return evaluateValue;
	}

	public void setEvaluateValue(int evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

	@Override
	public int getValue() {
		return this.evaluateValue;
	}

	@Override
	public String getDay() {
		String time = "";
		// Both ends must be present; if either is null or blank, the label is empty.
		if(StringUtils.isNullOrBlank(sStartTime) || StringUtils.isNullOrBlank(sEndTime)) {
			return time;
		}
		String[] startday = sStartTime.split(" ")[0].split("-");
		String[] endday = sEndTime.split(" ")[0].split("-");
		StringBuilder sb = new StringBuilder();
		// Each date part is split on dashes and printed day before month, so a start and end in
		// yyyy-MM-dd form give "dd/MM - dd/MM".
		sb.append(startday[2]).append("/")
		.append(startday[1]).append(" - ")
		.append(endday[2]).append("/")
		.append(endday[1]);
		time = sb.toString();
		return time;
	}

	@Override
	public long getTime() {
		return 0;
	}
}
