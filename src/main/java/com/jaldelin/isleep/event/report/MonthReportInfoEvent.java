/*
 * An EventEntity wrapping a MonthReportInfo that is created up front. Until it is replaced, the
 * getter returns an object holding six empty series rather than null.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.month.MonthReportInfo;
import com.fennoza.android.framework.entity.EventEntity;

public class MonthReportInfoEvent extends EventEntity {

	private MonthReportInfo monthReportInfo = new MonthReportInfo();

	public MonthReportInfo getMonthReportInfo() {
		return monthReportInfo;
	}

	public void setMonthReportInfo(MonthReportInfo monthReportInfo) {
		this.monthReportInfo = monthReportInfo;
	}
}
