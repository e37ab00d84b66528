/*
 * Stores one sleep record's id, start and end text and score, and adapts them to ISleepValue.
 * getValue returns the score, while getDay and getTime both derive their result by splitting
 * startday; endday and sleepid are only stored.
 */
package com.jaldelin.isleep.entity.home;

import com.jaldelin.isleep.view.sleep.ISleepValue;
import com.fennoza.android.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

public class ThereDaySleepValue implements Serializable, ISleepValue {

	/**
	 * 睡眠ID
	 */
	private String sleepid = "";

	/**
	 * 监测开始时间
	 */
	private String startday = "";

	/**
	 * 监测结束时间
	 */
	private String endday = "";

	/**
	 * 睡眠评估值
	 */
	private int evaluateValue = 0;

	public String getSleepid() {
		return sleepid;
	}

	public void setSleepid(String sleepid) {
		this.sleepid = sleepid;
	}

	public String getStartday() {
		return startday;
	}

	public void setStartday(String startday) {
		this.startday = startday;
	}

	public String getEndday() {
		return endday;
	}

	public void setEndday(String endday) {
		this.endday = endday;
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
		// A null or blank start yields an empty label instead of a split failure.
		if (StringUtils.isNullOrBlank(getStartday())) {
			return "";
		}
		// Takes the text before the first space, then its third dash-separated part, and appends
		// 日, so a day part of "07" gives "07日".
		String time = getStartday().split(" ")[0].split("-")[2];
		StringBuilder sb = new StringBuilder();
		sb.append(time).append("日");
		return sb.toString();
	}

	@Override
	public long getTime() {
		// Expects a date and a time joined by one space, with the date split by dashes and the
		// time by colons; other shapes make the indexing or parseInt throw.
		String[] longtime = getStartday().split(" ");
		String[] date = longtime[0].split("-");
		String[] ti = longtime[1].split(":");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.YEAR, Integer.parseInt(date[0]));
		// Calendar months start at zero, so a month part of 05 becomes 4.
		cal.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(date[2]));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ti[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(ti[1]));
		cal.set(Calendar.SECOND, Integer.parseInt(ti[2]));
		return cal.getTimeInMillis();
	}
}
