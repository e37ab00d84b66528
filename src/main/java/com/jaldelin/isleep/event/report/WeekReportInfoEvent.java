/*
 * An EventEntity pairing a WeekReportInfo with a free-form type string. The WeekReportInfo is
 * built up front, so its getter is non-null by default, while the type stays null until set.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.week.WeekReportInfo;
import com.fennoza.android.framework.entity.EventEntity;

public class WeekReportInfoEvent  extends EventEntity {
	private WeekReportInfo weekReportInfo = new WeekReportInfo();
	private String type;
	
	public WeekReportInfo getWeekReportInfo() {
		return weekReportInfo;
	}

	public void setWeekReportInfo(WeekReportInfo weekReportInfo) {
		this.weekReportInfo = weekReportInfo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
