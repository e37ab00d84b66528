/*
 * An EventEntity carrying a list of WeekReport entries that starts empty. The setter keeps the
 * caller's list reference, so passing null replaces the empty default.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.week.WeekReport;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class WeekReportListEvent extends EventEntity {
	
	private List<WeekReport> weekReports = new ArrayList<WeekReport>();

	public List<WeekReport> getWeekReports() {
		return weekReports;
	}

	public void setWeekReports(List<WeekReport> weekReports) {
		this.weekReports = weekReports;
	}
}
