package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 月报告列表
 */
public class MonthReportListEvent extends EventEntity {
	private List<MonthReport> monthReports = new ArrayList<MonthReport>();

	public List<MonthReport> getMonthReports() {
		return monthReports;
	}
}
