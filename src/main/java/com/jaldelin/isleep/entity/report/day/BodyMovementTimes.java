/*
 * Extends DayReportInfoItem with a single int body-movement count, starting at 0 and set through
 * plain accessors.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 体动次数
 * 
 * 
 */
public class BodyMovementTimes extends DayReportInfoItem {

	/**
	 * 体动次数
	 */
	private int bodyMovementTimes = 0;

	public int getBodyMovementTimes() {
		return bodyMovementTimes;
	}

	public void setBodyMovementTimes(int bodyMovementTimes) {
		this.bodyMovementTimes = bodyMovementTimes;
	}

}
