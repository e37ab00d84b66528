/*
 * Shows month-by-month sleep reports as six line charts, with a month label, prev/next paging and
 * a button that opens the full report. On creation it registers with the EventBus and requests the
 * report list. The list response is stored in reverse and selects the final index; each selection
 * through setMonth requests that month's detail data, and the detail response fills every chart.
 * The list response can also schedule a dialog activity, which is started only while the fragment
 * is resumed and visible to the user.
 */
package com.jaldelin.isleep.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.ReportMonthDialogActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.month.MonthReport;
import com.jaldelin.isleep.entity.report.month.MonthReportInfo;
import com.jaldelin.isleep.entity.report.month.ReportData;
import com.jaldelin.isleep.event.report.MonthReportInfoEvent;
import com.jaldelin.isleep.event.report.MonthReportListEvent;
import com.jaldelin.isleep.function.report.MonthReportInfoFunction;
import com.jaldelin.isleep.function.report.MonthReportListFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Position in monthReports of the month shown now; -1 until a non-empty list arrives, and
     * afterwards always inside the list's bounds.
     */
    private int index = -1;
    private TextView month;
    private View nodata;
    private View waitLayout;
    private View wait;
    /**
     * Holds the list event's reports in reverse order, so index 0 is the event list's last entry
     * and the highest index is its first.
     */
    private List<MonthReport> monthReports = new ArrayList<>();


    /**
     * One holder per chart; the type key given in onCreateView decides how buildEntry converts
     * values and how the max/min labels and axis are formatted.
     */
    private ChartViewHolder rssjChart;
    private ChartViewHolder tdcsChart;
    private ChartViewHolder ssscChart;
    private ChartViewHolder ssxsChart;
    private ChartViewHolder smscChart;
    private ChartViewHolder jqsjChart;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report_month, null);

        month = (TextView) view.findViewById(R.id.month);

        waitLayout = view.findViewById(R.id.waitLayout);
        wait = view.findViewById(R.id.loaddata);
        nodata = view.findViewById(R.id.nodata);

        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.report).setOnClickListener(this);

        // The type strings must match the literals checked in buildEntry and ChartViewHolder, or
        // the values fall through to the plain whole-number formatting.
        rssjChart = new ChartViewHolder();
        rssjChart.init((LineChart) view.findViewById(R.id.rssjChart), "sleepSpeed", (TextView) view.findViewById(R.id.rssjMax), (TextView) view.findViewById(R.id.rssjMin));

        tdcsChart = new ChartViewHolder();
        tdcsChart.init((LineChart) view.findViewById(R.id.tdcsChart), "bodyMovementTimes", (TextView) view.findViewById(R.id.tdcsMax), (TextView) view.findViewById(R.id.tdcsMin));

        ssscChart = new ChartViewHolder();
        ssscChart.init((LineChart) view.findViewById(R.id.ssscChart), "deepTime", (TextView) view.findViewById(R.id.ssscMax), (TextView) view.findViewById(R.id.ssscMin));

        ssxsChart = new ChartViewHolder();
        ssxsChart.init((LineChart) view.findViewById(R.id.ssxsChart), "sleepDegree", (TextView) view.findViewById(R.id.ssxsMax), (TextView) view.findViewById(R.id.ssxsMin));

        smscChart = new ChartViewHolder();
        smscChart.init((LineChart) view.findViewById(R.id.smscChart), "sleepTotalTime", (TextView) view.findViewById(R.id.smscMax), (TextView) view.findViewById(R.id.smscMin));

        jqsjChart = new ChartViewHolder();
        jqsjChart.init((LineChart) view.findViewById(R.id.jqsjChart), "sStartTime", (TextView) view.findViewById(R.id.jqsjMax), (TextView) view.findViewById(R.id.jqsjMin));

        // Registered before the query is sent so the MainThread response event can reach
        // onMonthReportList; onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        // The result comes back asynchronously as a MonthReportListEvent, not as a return value.
        doQueryMonthReportList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Guarded so that a second teardown cannot unregister a subscriber the bus no longer
        // holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops a pending or self-rescheduling dialog runnable so it cannot start an activity
        // after the view is gone.
        handler.removeCallbacks(showReportDialog);
    }

    /**
     * Keeps the overlay up but swaps the loading view for the no-data view; used for any failed or
     * empty response.
     */
    private void showNodata() {
        waitLayout.setVisibility(View.VISIBLE);
        wait.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay, loading and no-data views together, uncovering the charts.
     */
    private void hideNodataAndWait() {
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * Needs both a logged-in user and a non-blank "currentAttached" id from shared storage; if
     * either is missing no request is made and the no-data view shows at once.
     */
    private void doQueryMonthReportList() {

        User user = Constants.getCurrentUser(getContext());
        if (user != null) {

            String userid = Shared.getString(getContext(), "currentAttached");
            if (!StringUtils.isNullOrBlank(userid)) {

                MonthReportListFunction fun = new MonthReportListFunction();
                fun.doQuery(user.getToken(), userid);

            } else {
                showNodata();
            }

        } else {
            showNodata();
        }
    }

    /**
     * Starts the month dialog only when visible is true; otherwise it re-posts itself every 1000
     * ms until the fragment is resumed and shown, or until onDestroyView removes it.
     */
    private Runnable showReportDialog = new Runnable() {
        @Override
        public void run() {
            if (visible) {
                Log.i("isleep", "visible -> " + visible);
                Intent intent = new Intent(getContext(), ReportMonthDialogActivity.class);
                startActivity(intent);
            } else {
                Log.i("isleep", "visible -> " + visible);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * True only while the fragment is both resumed and the user-visible page; onPause, onResume
     * and setUserVisibleHint keep it in step.
     */
    private boolean visible = false;

    @Override
    public void onPause() {
        super.onPause();

        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming alone is not enough, because a fragment that is not the user-visible page can
        // still be resumed.
        if (getUserVisibleHint()) {
            visible = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A hint that arrives before resume leaves visible false; onResume then sets it once the
        // fragment is resumed.
        if (isVisibleToUser && isResumed()) {
            visible = true;
        } else if (!isVisibleToUser) {
            visible = false;
        }
    }

    /**
     * On success, rebuilds monthReports, selects the last position and loads its details, then
     * posts the dialog if that report's end date is no more than a month before now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthReportList(MonthReportListEvent event) {
        if (event.isError() || event.isTimeOut() || event.isException()) {
            showNodata();
        } else {

            monthReports.clear();
            // Copies the event list back to front, so the event's first report ends up at the
            // highest index.
            for (int i = (event.getMonthReports().size() - 1); i >= 0; i--) {
                monthReports.add(event.getMonthReports().get(i));
            }

            if (!monthReports.isEmpty()) {
                // Selecting the final position shows the event's first report; setMonth also sends
                // the detail query for it.
                index = monthReports.size() - 1;
                setMonth();
            } else {
                showNodata();
            }

            // Also false when the list came back empty, since size is then zero whatever index
            // still holds.
            if (index >= 0 && index < monthReports.size()) {

                MonthReport monthReport = monthReports.get(index);
                try {
                    // Expects the end time as three '-'-separated numbers; fewer parts or
                    // non-numeric text throw and are caught below, and no dialog is shown.
                    String[] tmp = monthReport.getEndtime().split("-");
                    int year = Integer.parseInt(tmp[0]);
                    int month = Integer.parseInt(tmp[1]);
                    int day = Integer.parseInt(tmp[2]);

                    // Only year, month and day are replaced, so reportCal keeps the current time
                    // of day and the comparison below is to the millisecond.
                    Calendar reportCal = Calendar.getInstance();
                    reportCal.set(Calendar.YEAR, year);
                    reportCal.set(Calendar.MONTH, month - 1);
                    reportCal.set(Calendar.DAY_OF_MONTH, day);

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    // Moves now back one month; in January the month becomes -1, which the lenient
                    // Calendar turns into December of the year before.
                    cal.set(Calendar.MONTH, (cal.get(Calendar.MONTH) - 1));

                    // Example: at noon on the 10th, cal is noon on the 10th of the previous month,
                    // so an end date on that day or later triggers the dialog and an earlier one
                    // does not.
                    if (cal.getTimeInMillis() <= reportCal.getTimeInMillis()) {
                        // Removing first means a repeated list response leaves only one pending
                        // runnable instead of stacking several.
                        handler.removeCallbacks(showReportDialog);
                        handler.post(showReportDialog);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthReportInfo(MonthReportInfoEvent event) {
        if (event.isError() || event.isTimeOut() || event.isException()) {
            showNodata();
        } else {
            MonthReportInfo info = event.getMonthReportInfo();

            rssjChart.setData(buildEntry(info.getSleepSpeed(), rssjChart.getType()));
            tdcsChart.setData(buildEntry(info.getBodyMovementTimes(), tdcsChart.getType()));
            ssscChart.setData(buildEntry(info.getDeepTime(), ssscChart.getType()));
            ssxsChart.setData(buildEntry(info.getSleepDegree(), ssxsChart.getType()));
            smscChart.setData(buildEntry(info.getSleepTotalTime(), smscChart.getType()));
            jqsjChart.setData(buildEntry(info.getsStartTime(), jqsjChart.getType()));

            // The overlay is hidden only after every chart has its data.
            hideNodataAndWait();
        }
    }

    /**
     * Turns each ReportData into an Entry whose x is its list position; y is the raw value, except
     * for bedtimes, where it becomes seconds since local midnight.
     */
    private List<Entry> buildEntry(List<ReportData> datas, String type) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            Entry entry;
            if (type.equals("sStartTime")) {
                Calendar cal = Calendar.getInstance();
                // The value is taken as seconds since the epoch; for example, a bedtime at
                // 23:15:30 local time gives 23*3600 + 15*60 + 30 = 83730, so nights compare by
                // clock time and not by date.
                cal.setTimeInMillis((long) (datas.get(i).getValue() * 1000));
                int curhour = cal.get(Calendar.HOUR_OF_DAY);
                int curmin = cal.get(Calendar.MINUTE);
                int cursec = cal.get(Calendar.SECOND);
                int time = curhour * 60 * 60 + curmin * 60 + cursec;
                entry = new Entry(i, time);
            } else {
                entry = new Entry(i, (float) datas.get(i).getValue());
            }
            // The source record travels with the entry so setMaxAndMin can show the raw value and
            // the x-axis can label each point with its time string.
            entry.setData(datas.get(i));
            entries.add(entry);
        }
        return entries;
    }


    /**
     * Without a logged-in user no request is sent, so the charts keep their old data and the label
     * already names the new month.
     */
    private void doQueryMonthReport(MonthReport monthReport) {

        User user = Constants.getCurrentUser(getContext());
        if (user != null) {
            MonthReportInfoFunction fun = new MonthReportInfoFunction();
            fun.doQuery(user.getToken(), monthReport.getUserid(), monthReport.getStarttime(), monthReport.getEndtime());
        }
    }

    /**
     * Must be called only with index inside monthReports; the label comes from the start time cut
     * at its last '-', so "Y-M-D" reads "Y-M 月报告".
     */
    private void setMonth() {
        MonthReport report = monthReports.get(index);
        month.setText(report.getStarttime().substring(0, report.getStarttime().lastIndexOf('-')) + " 月报告");
        doQueryMonthReport(report);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report:
                // Passes the selected report as the "item" extra, which MonthReportActivity reads
                // back with getSerializableExtra.
                if (!monthReports.isEmpty() && index >= 0 && index < monthReports.size()) {
                    Intent intent = new Intent(getContext(), MonthReportActivity.class);
                    intent.putExtra("item", monthReports.get(index));
                    startActivity(intent);
                }
                break;
            case R.id.prev:

                // At index 0 the user gets a message instead of moving; the index never goes
                // negative.
                if ((index - 1) < 0) {
                    showMessage(R.string.err_value_is_empty);
                } else {
                    index--;
                    setMonth();
                }
                break;
            case R.id.next:
                // Also covers an empty list, where size is 0 and any index + 1 is at least 0, so
                // no detail query is sent.
                if ((index + 1) >= monthReports.size()) {
                    showMessage(R.string.err_value_is_empty);
                } else {
                    index++;
                    setMonth();
                }
                break;
        }
    }


    /**
     * Binds one LineChart to optional max/min labels and a type key; init must run before setData,
     * because setData uses the chart that init stores.
     */
    private class ChartViewHolder {

        private LineChart mChart;
        private TextView max;
        private TextView min;

        private String type;

        /**
         * With this overload max and min stay null, so setMaxAndMin skips the labels and only the
         * chart is drawn.
         */
        public void init(LineChart chart, String type) {

            mChart = chart;
            this.type = type;

            init();
        }

        public void init(LineChart chart, String type, TextView max, TextView min) {

            mChart = chart;
            this.type = type;

            this.max = max;
            this.min = min;

            init();
        }

        public String getType() {
            return type;
        }

        /**
         * Finds the points with the lowest and highest y, shows the raw ReportData values of those
         * points, and formats them by type; with no entries both labels show a formatted 0.
         */
        private void setMaxAndMin() {

            if (max != null && min != null) {
                double maxValue = 0;
                double minValue = 0;
                float maxY = 0;
                float minY = 0;
                boolean first = true;
                // Reads the entries that setData stores just before calling this method.
                for (Entry entry : entries) {

                    Object obj = entry.getData();

                    if (obj != null && obj instanceof ReportData) {
                        ReportData data = (ReportData) obj;
                        // compare the charted values (a bedtime by its clock time, not its date), keep that night's value; the first one seeds both
                        if (first || entry.getY() < minY) {
                            minY = entry.getY();
                            minValue = data.getValue();
                        }
                        if (first || entry.getY() > maxY) {
                            maxY = entry.getY();
                            maxValue = data.getValue();
                        }
                        first = false;
                    }
                }

                Log.i("isleep", type + " || " + minValue + " || " + maxValue);

                DecimalFormat timeDecimalFormat = new DecimalFormat("######.#");
                DecimalFormat xsDecimalFormat = new DecimalFormat("###.##");
                DecimalFormat zsDecimalFormat = new DecimalFormat("####");

                // Values are divided by 60 and kept to at most one decimal, so 450 shows as 7.5.
                if (type.equals("sleepTotalTime")) {
                    max.setText(timeDecimalFormat.format(maxValue / 60f));
                    min.setText(timeDecimalFormat.format(minValue / 60f));
                } else if (type.equals("deepTime")) {
                    max.setText(timeDecimalFormat.format(maxValue / 60f));
                    min.setText(timeDecimalFormat.format(minValue / 60f));
                } else if (type.equals("sStartTime")) {

                    // The raw bedtime is in seconds, so it is scaled to milliseconds for Calendar
                    // and only the local hour and minute are shown, padded to two digits each,
                    // such as 07:05.
                    maxValue = maxValue * 1000;
                    minValue = minValue * 1000;

                    int maxHour;//最大小时
                    int minHour;//最小小时
                    int maxMin;//最大分钟
                    int minMin;//最小分钟

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis((long) maxValue);
                    maxHour = cal.get(Calendar.HOUR_OF_DAY);
                    maxMin = cal.get(Calendar.MINUTE);
                    Log.i("isleep", maxValue + " --> " + maxHour + " : " + maxMin);
                    if (maxHour > 24) {
                        max.setText("");
                    } else {
                        max.setText((maxHour < 10 ? ("0" + String.valueOf(maxHour)) : String.valueOf(maxHour)) + ":" + (maxMin < 10 ? ("0" + String.valueOf(maxMin)) : String.valueOf(maxMin)));
                    }

                    cal.setTimeInMillis((long) minValue);
                    minHour = cal.get(Calendar.HOUR_OF_DAY);
                    minMin = cal.get(Calendar.MINUTE);
                    Log.i("isleep", minValue + " --> " + minHour + " : " + minMin);
                    if (minHour > 24) {
                        min.setText("");
                    } else {
                        min.setText((minHour < 10 ? ("0" + String.valueOf(minHour)) : String.valueOf(minHour)) + ":" + (minMin < 10 ? ("0" + String.valueOf(minMin)) : String.valueOf(minMin)));
                    }

                } else if (type.equals("sleepDegree")) {
                    max.setText(xsDecimalFormat.format(maxValue));
                    min.setText(xsDecimalFormat.format(minValue));
                } else {
                    max.setText(zsDecimalFormat.format(maxValue));
                    min.setText(zsDecimalFormat.format(minValue));
                }
            }

        }


        /**
         * Kept after setData so the x-axis formatter can map an axis position back to its entry's
         * ReportData.
         */
        private List<Entry> entries;

        public void setData(List<Entry> entries) {

            this.entries = entries;

            // Runs before the chart receives the data, so the labels already match the new set
            // when it is drawn.
            setMaxAndMin();

            LineDataSet set1 = new LineDataSet(entries, "");

            set1.setLineWidth(2f);
            set1.setColor(getResources().getColor(R.color.white));
            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            set1.enableDashedHighlightLine(10, 5, 0);
            set1.setDrawFilled(false);
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);

            set1.setDrawVerticalHighlightIndicator(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setHighlightEnabled(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            LineData data = new LineData(dataSets);

            // Clearing first throws away the previous month's data and drawing state before the
            // new set is attached.
            mChart.clear();
            mChart.setData(data);
        }

        /**
         * Sets up a static chart: touch stays on but dragging and zooming are off, legend and
         * description are hidden, and both y-axes are disabled, so only the line and the top
         * x-axis labels are drawn.
         */
        private void init() {

            mChart.getDescription().setEnabled(false);

            mChart.setTouchEnabled(true);

            mChart.setDragEnabled(false);
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);

            mChart.getLegend().setEnabled(false);

            mChart.setDrawBorders(false);

            mChart.getAxisLeft().setEnabled(false);
            mChart.getAxisLeft().setTextColor(getResources().getColor(R.color.white));
            // Formats y values by the same type rules as the max/min labels, except that bedtimes
            // arrive here already as seconds since midnight.
            mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {

                DecimalFormat timeDecimalFormat = new DecimalFormat("######.#");
                SimpleDateFormat hourDecimalFormat = new SimpleDateFormat("HH:mm");

                DecimalFormat xsDecimalFormat = new DecimalFormat("###.##");
                DecimalFormat zsDecimalFormat = new DecimalFormat("####");

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String s;
                    if (type.equals("sleepTotalTime")) {
                        s = timeDecimalFormat.format(value / 60f);
                    } else if (type.equals("deepTime")) {
                        s = timeDecimalFormat.format(value / 60f);
                    } else if (type.equals("sStartTime")) {

                        // A zero value yields an empty label instead of 00:00.
                        if (value == 0f) {

                            s = "";

                        } else {

                            // Splits seconds since midnight into whole hours and minutes: 83730
                            // gives 23 hours, then (83730 - 82800) / 60 = 15 minutes, shown as
                            // 23:15.
                            int curhour = (int) (value / 60f / 60f);
                            int curmin = (int) ((value - curhour * 60 * 60) / 60f);

                            Log.i("isleep", value + " --> " + curhour + " : " + curmin);

                            if (curhour > 24) {

                                s = "";

                            } else {

                                s = (curhour < 10 ? ("0" + String.valueOf(curhour)) : String.valueOf(curhour)) + ":" + (curmin < 10 ? ("0" + String.valueOf(curmin)) : String.valueOf(curmin));

                            }

                        }

                    } else if (type.equals("sleepDegree")) {
                        s = xsDecimalFormat.format(value);
                    } else {
                        s = zsDecimalFormat.format(value);
                    }
                    return s;
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });

            mChart.getAxisRight().setEnabled(false);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.TOP);
            xAxis.setAxisMinimum(0);
            xAxis.setGranularityEnabled(true);
            // A granularity of 1 stops the axis from placing labels between points, so each label
            // sits on a whole list position.
            xAxis.setGranularity(1f);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawLabels(true);
            xAxis.setDrawGridLines(true);
            xAxis.setGridColor(getResources().getColor(R.color.chart_line_y));
            xAxis.setTextColor(getResources().getColor(R.color.white));
            xAxis.setTextSize(10);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    String s = "";

                    // The modulo keeps the lookup inside the list for any axis value; with no
                    // entries the index is -1 and the label stays empty.
                    int index = entries.isEmpty() ? -1 : ((int) value) % entries.size();

                    if (index >= 0 && index < entries.size()) {

                        ReportData data = (ReportData) entries.get(index).getData();
                        // The label is the third '-'-separated field of the entry's time string.
                        s = data.getTimestr().split("-")[2];
                    }

                    return s;
                }

                @Override
                public int getDecimalDigits() {
                    return 0;
                }
            });
        }
    }
}
