/*
 * Extends DayReportInfoItem with one humidity reading kept as a string, empty by default.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 环境湿度
 * 
 * 
 */
public class Humidity extends DayReportInfoItem {

	/**
	 * 湿度
	 */
	private String humidity = "";

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

}
