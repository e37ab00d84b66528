/*
 * An EventEntity wrapping one DayReportDetails object. It starts null, so readers get null until
 * the setter has been called.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.day.DayReportDetails;
import com.fennoza.android.framework.entity.EventEntity;

public class DayReportDetailsEvent extends EventEntity {
	private DayReportDetails dayReportDetails;

	public DayReportDetails getDayReportDetails() {
		return dayReportDetails;
	}

	public void setDayReportDetails(DayReportDetails dayReportDetails) {
		this.dayReportDetails = dayReportDetails;
	}
}
