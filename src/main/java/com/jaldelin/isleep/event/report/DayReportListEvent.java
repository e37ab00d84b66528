package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.day.DayReport;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 日报告列表
 */
public class DayReportListEvent extends EventEntity {
	private List<DayReport> dayReports = new ArrayList<DayReport>();

	public List<DayReport> getDayReports() {
		return dayReports;
	}
}
