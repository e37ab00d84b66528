/*
 * One point of a weekly series, shaped like the month package's ReportData, but the two are
 * separate types and cannot be passed for each other.
 */
package com.jaldelin.isleep.entity.report.week;

import java.io.Serializable;

public class ReportData implements Serializable {

    private String timestr = "";//时间描述
    private double value = 0;//值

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
