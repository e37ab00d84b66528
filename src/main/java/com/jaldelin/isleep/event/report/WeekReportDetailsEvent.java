/*
 * An EventEntity wrapping one WeekReportDetails. Unlike the month info event, it starts null
 * rather than with a default instance, and stays null until set.
 */
package com.jaldelin.isleep.event.report;

import com.jaldelin.isleep.entity.report.week.WeekReportDetails;
import com.fennoza.android.framework.entity.EventEntity;

public class WeekReportDetailsEvent extends EventEntity {

    private WeekReportDetails weekReportDetails;

    public WeekReportDetails getWeekReportDetails() {
        return weekReportDetails;
    }

    public void setWeekReportDetails(WeekReportDetails weekReportDetails) {
        this.weekReportDetails = weekReportDetails;
    }


}
