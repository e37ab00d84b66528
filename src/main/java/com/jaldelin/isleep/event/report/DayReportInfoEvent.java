/*
 * An EventEntity wrapping one DayReportInfo object, which is null until it is set.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.day.DayReportInfo;
import com.fennoza.android.framework.entity.EventEntity;

public class DayReportInfoEvent extends EventEntity {

	private DayReportInfo dayReportInfo;

	public DayReportInfo getDayReportInfo() {
		return dayReportInfo;
	}

	public void setDayReportInfo(DayReportInfo dayReportInfo) {
		this.dayReportInfo = dayReportInfo;
	}
}
