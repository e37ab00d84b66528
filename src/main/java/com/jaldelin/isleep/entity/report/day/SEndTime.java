/*
 * Extends DayReportInfoItem with the sleep end time as a long millisecond value, 0 until set.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 睡眠结束时间
 * 
 * 
 */
public class SEndTime extends DayReportInfoItem {

	/**
	 * 睡眠结束时间（毫秒）
	 */
	private long sEndTime = 0;

	public long getsEndTime() {
		return sEndTime;
	}

	public void setsEndTime(long sEndTime) {
		this.sEndTime = sEndTime;
	}

}
