/*
 * Extends DayReportInfoItem with one int sleep-speed value, 0 until set through its accessors.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 睡眠速度
 * 
 * 
 */
public class SleepSpeed extends DayReportInfoItem {

	/**
	 * 睡眠速度
	 */
	private int sleepSpeed = 0;

	public int getSleepSpeed() {
		return sleepSpeed;
	}

	public void setSleepSpeed(int sleepSpeed) {
		this.sleepSpeed = sleepSpeed;
	}

}
