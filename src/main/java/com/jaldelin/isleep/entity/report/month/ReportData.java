/*
 * One point of a monthly series: a time label, empty by default, and a numeric value, zero by
 * default, both freely settable.
 */
package com.jaldelin.isleep.entity.report.month;

import java.io.Serializable;

public class ReportData implements Serializable{

	private String timestr = "";
	private double value = 0;
	public String getTimestr() {
		return timestr;
	}
	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	
	
	
}
