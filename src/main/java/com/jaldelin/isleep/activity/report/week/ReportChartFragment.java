/*
 * Draws one metric of a week report as a white line chart, the metric chosen by the type string
 * given to setType. setWeekReportInfo turns each ReportData into an Entry whose x is its list
 * position and whose y is its value, converting bedtime timestamps to seconds since midnight. It
 * passes the list to setData, which replaces the chart's data and installs a per-type value
 * formatter. X-axis labels show the last dash-separated part of each point's time string. setType
 * should come before setWeekReportInfo, and onCreateView must have run so mChart exists.
 */
package com.jaldelin.isleep.activity.report.week;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.report.week.ReportData;
import com.jaldelin.isleep.entity.report.week.WeekReportInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportChartFragment extends BaseFragment {
    private LineChart mChart;


    /**
     * Metric key compared against literals such as "sStartTime" and "sleepTotalTime"; it decides
     * both the plotted y value and the label format.
     */
    private String type;
    private WeekReportInfo weekReportInfo;
    private int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public WeekReportInfo getWeekReportInfo() {
        return weekReportInfo;
    }

    /**
     * Rebuilds every entry from scratch on each call; x is the list position, so the first day
     * sits at x 0.
     */
    public void setWeekReportInfo(WeekReportInfo weekReportInfo) {
        this.weekReportInfo = weekReportInfo;
        List<Entry> entries = new ArrayList<Entry>();
        int i = 0;
        while (i < weekReportInfo.getDatas().size()) {
            ReportData data = weekReportInfo.getDatas().get(i);
            Entry value = null;
            // The literal is compared first, so a null type falls to the plain-value branch
            // instead of throwing.
            if ("sStartTime".equals(type)) {
                // Zero or negative timestamps are plotted as 0.
                if (data.getValue() > 0) {
                    // Bedtime is plotted as seconds since midnight
                    Calendar c = Calendar.getInstance();
                    // The value is taken as seconds and scaled to milliseconds; hour, minute and
                    // second come from the default time zone, e.g. 23:30:00 becomes 23*3600 +
                    // 30*60 = 84600.
                    c.setTimeInMillis((long) (data.getValue() * 1000));
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int minutes = c.get(Calendar.MINUTE);
                    int second = c.get(Calendar.SECOND);
                    int total = hour * 60 * 60 + minutes * 60 + second;
                    value = new Entry(i, total);
                } else {
                    value = new Entry(i, 0);
                }
            } else {
                value = new Entry(i, (float) data.getValue());
            }
            // The source ReportData travels with the entry so the value formatter can read the raw
            // timestamp.
            value.setData(data);
            entries.add(value);
            i++;
        }
        setData(entries);
    }

    public String getType() {
        return type;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ReportChartFragment setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekreport, null);

        mChart = (LineChart) view.findViewById(R.id.chart);
        // Chart styling is applied once here, before any data is set.
        initChartView();


        return view;
    }

    private void setData(List<Entry> entries) {
        LineDataSet set = new LineDataSet(entries, "");
        set.setLineWidth(2f);
        set.setColor(getResources().getColor(R.color.white));
        set.setDrawCircles(false);
        set.enableDashedHighlightLine(10f, 5f, 0f);
        set.setDrawFilled(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setHighlightEnabled(false);
        set.setValueTextSize(10f);
        set.setDrawValues(true);
        set.setValueTextColor(getResources().getColor(R.color.white));
        set.setValueFormatter(new IValueFormatter() {
            // df keeps at most one decimal and df2 none; e.g. 450 minutes of sleep becomes 450 /
            // 60 = 7.5 hours and prints as "7.5".
            DecimalFormat df = new DecimalFormat("######.#");
            DecimalFormat df2 = new DecimalFormat("######");

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                String unit = "";
                if (type.equals("sStartTime")) {
                    unit = "";
                } else if (type.equals("sleepSpeed")) {
                    unit = "";
                } else if (type.equals("sleepTotalTime")) {
                    unit = "";
                } else if (type.equals("bodyMovementTimes")) {
                    unit = "";
                } else if (type.equals("deepTime")) {
                    unit = "";
                } else if (type.equals("sleepDegree")) {
                    unit = "";
                }
                String s = "";
                // Bedtime labels format the raw timestamp as HH:mm, so they read as clock time
                // rather than as the plotted seconds; zero or negative stamps show an empty label.
                if (type.equals("sStartTime")) {
                    ReportData data = (ReportData) entry.getData();
                    if (data.getValue() > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        s = sdf.format(new Date((long) data.getValue() * 1000));
                    } else {
                        s = "";
                    }
                } else if (type.equals("sleepTotalTime")) {
                    // The value is divided by 60 to give hours; deepTime does the same.
                    float hour = value / 60;
                    s = df.format(hour);
                } else if (type.equals("deepTime")) {
                    float hour = value / 60;
                    s = df.format(hour);
                } else if (type.equals("bodyMovementTimes")) {
                    s = df2.format(value);
                } else if (type.equals("sleepSpeed")) {
                    s = df2.format(value);
                } else {
                    // Any other type, sleepDegree included, prints the float as is, e.g. 3.0,
                    // followed by the empty unit.
                    s = value + unit;
                }
                return s;
            }
        });
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set);
        LineData data = new LineData(dataSets);
        // clear drops the previous data so only the new set is shown.
        mChart.clear();
        mChart.setData(data);

    }

    private void initChartView() {
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(false);
        mChart.setDrawBorders(false);
        // Both y axes are hidden, leaving only the top x axis with its grid lines.
        mChart.getAxisLeft().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularityEnabled(true);
        // Granularity 1 keeps one label per whole x value, matching one entry per data point.
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.chart_line_y));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels stay empty until week data with a list is set, since the formatter can
                // run before setWeekReportInfo.
                if (ReportChartFragment.this.getWeekReportInfo() == null || ReportChartFragment.this.getWeekReportInfo().getDatas() == null) {
                    return "";
                }
                int index = (int) value;
                // Out-of-range x values, such as axis padding beyond the last point, get an empty
                // label.
                if ((index >= 0) && (index < ReportChartFragment.this.getWeekReportInfo().getDatas().size())) {
                    String dateStr = ReportChartFragment.this.getWeekReportInfo().getDatas().get(index).getTimestr();
                    // Shows the part after the last dash, e.g. "x-y-15" gives "15".
                    String[] dateArr = dateStr.split("-");
                    return dateArr[dateArr.length - 1];
                }
                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
    }

}
