/*
 * Extends DayReportInfoItem with the sleep start time as a long millisecond value, 0 until set.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 睡眠开始时间
 * 
 * 
 */
public class SStartTime extends DayReportInfoItem {

	/**
	 * 睡眠开始时间（毫秒）
	 */
	private long sStartTime = 0;

	public long getsStartTime() {
		return sStartTime;
	}

	public void setsStartTime(long sStartTime) {
		this.sStartTime = sStartTime;
	}

}
