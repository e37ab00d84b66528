/*
 * Extends DayReportInfoItem with one temperature reading held as a string rather than a number,
 * empty by default.
 */
package com.jaldelin.isleep.entity.report.day;

/**
 * 环境温度
 * 
 * 
 */
public class Temperature extends DayReportInfoItem {

	/**
	 * 温度
	 */
	private String temperature = "";

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

}
