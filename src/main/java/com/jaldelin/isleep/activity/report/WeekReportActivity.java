/*
 * Shows a detailed report for the week passed in the launching intent as a WeekReport under the
 * key "item". onCreate binds the views, styles a radar chart, registers with the default EventBus
 * and calls doQuery. doQuery asks WeekReportDetailsFunction for that week's details, but only when
 * a current user and a non-blank "currentAttached" id exist. The reply arrives as a
 * WeekReportDetailsEvent on the main thread in onWeekReportDetails. It either shows a message with
 * the no-data view, or draws a fixed reference shape plus the week's five scores and fills the
 * five text views; onDestroy removes the registration.
 */
package com.jaldelin.isleep.activity.report;

import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.week.WeekReport;
import com.jaldelin.isleep.entity.report.week.WeekReportDetails;
import com.jaldelin.isleep.event.report.WeekReportDetailsEvent;
import com.jaldelin.isleep.function.report.WeekReportDetailsFunction;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeekReportActivity extends BaseActivity {
    /**
     * The week chosen by the caller; its start and end times bound the query in doQuery, so it
     * must be set before doQuery runs at the end of onCreate.
     */
    private WeekReport weekReport;
    private View waitLayout;
    private View wait;
    private View nodata;
    private TextView sleepsuggest;
    private TextView brainsassessment;
    private TextView brainsProposal;
    private TextView psychologyassessment;
    private TextView psychologyproposal;
    private RadarChart mChart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_week);

        weekReport = (WeekReport) getIntent().getSerializableExtra("item");
        waitLayout = findViewById(R.id.wait);
        // wait is hidden on every outcome of onWeekReportDetails, while waitLayout itself is
        // hidden only when details arrive.
        wait = waitLayout.findViewById(R.id.wait);
        nodata = findViewById(R.id.nodata);
        sleepsuggest = (TextView) findViewById(R.id.sleepsuggest);
        brainsassessment = (TextView) findViewById(R.id.brainsassessment);
        brainsProposal = (TextView) findViewById(R.id.brainsProposal);
        psychologyassessment = (TextView) findViewById(R.id.psychologyassessment);
        psychologyproposal = (TextView) findViewById(R.id.psychologyproposal);

        mChart = (RadarChart) findViewById(R.id.chart);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(getResources().getColor(R.color.report_radar_web));
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(getResources().getColor(R.color.report_radar_web_inner));
        mChart.setWebAlpha(100);

        MarkerView mv = new MarkerView(this, R.layout.marker_week_report);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(15f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            // One label per radar axis; the cast and modulo map axis values 0 to 4 to a label and
            // wrap larger ones, e.g. 6 % 5 gives index 1.
            private String[] mActivities = new String[]{"就寝时间", "睡眠时长", "深睡时长", "入睡时长", "睡眠效率"};
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mActivities[(int) value % mActivities.length];
            }
            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        xAxis.setTextColor(getResources().getColor(R.color.report_week_marker));

        YAxis yAxis = mChart.getYAxis();
        // The score scale runs from 0 to 5 with labels hidden, so the reference set at 4 sits at
        // four fifths of the radius.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(5f);
        yAxis.setDrawLabels(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setDrawMarkers(false);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registering before the query is sent means the reply event finds this subscriber.
        EventBus.getDefault().register(this);
        doQuery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so onDestroy unregisters only when registration happened, stopping delivery to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it touches views. Branches are tested in order: error,
     * timeout, exception, then success. Every failing branch, and a null details object, hides the
     * spinner and shows the no-data view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeekReportDetails(WeekReportDetailsEvent event) {
        if (event.isError()) {
            // Error code 9001 calls doLogin instead of showing the server's message.
            if (event.getErrorCode() == 9001) {
                doLogin();
            } else {
                showMessage(event.getErrorMessage());
            }
            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else if (event.isTimeOut()) {
            showMessage(R.string.error_timeout);
            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else if (event.isException()) {
            showMessage(R.string.error_exception);
            wait.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            WeekReportDetails weekReportDetails = event.getWeekReportDetails();
            if (weekReportDetails != null) {
                ArrayList<IRadarDataSet> sets = new ArrayList<IRadarDataSet>();
                // The reference set is added before the week's own set, so the week's shape is
                // drawn over it.
                RadarDataSet d1 = getStandardValue();
                sets.add(d1);
                ArrayList<RadarEntry> entries2 = new ArrayList<>();
                // Entry i lands on axis i and takes the formatter's i-th label; each value is cast
                // to float for RadarEntry.
                entries2.add(new RadarEntry((float) weekReportDetails.getsStartTime()));
                entries2.add(new RadarEntry((float) weekReportDetails.getSleepTotalTime()));
                entries2.add(new RadarEntry((float) weekReportDetails.getDeepTime()));
                entries2.add(new RadarEntry((float) weekReportDetails.getSleepSpeed()));
                entries2.add(new RadarEntry((float) weekReportDetails.getSleepDegree()));
                RadarDataSet d2 = new RadarDataSet(entries2, "");
                d2.setColor(getResources().getColor(R.color.report_radar_data_2));
                d2.setFillColor(getResources().getColor(R.color.report_radar_data_2_fill));
                d2.setDrawFilled(true);
                d2.setFillAlpha(120);
                d2.setLineWidth(1f);
                d2.setDrawHighlightCircleEnabled(false);
                d2.setDrawHighlightIndicators(false);
                sets.add(d2);
                RadarData data = new RadarData(sets);
                // Numbers on the vertices are hidden; only the two shapes show.
                data.setDrawValues(false);
                mChart.setData(data);
                // invalidate forces a redraw with the new data.
                mChart.invalidate();

                sleepsuggest.setText(weekReportDetails.getSleepsuggest());
                brainsassessment.setText(weekReportDetails.getBrainsassessment());
                brainsProposal.setText(weekReportDetails.getBrainsProposal());
                psychologyassessment.setText(weekReportDetails.getPsychologyassessment());
                psychologyproposal.setText(weekReportDetails.getPsychologyproposal());

                // Only success hides waitLayout as well as wait and nodata.
                nodata.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
                waitLayout.setVisibility(View.GONE);
            } else {
                wait.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    // Reference shape: every axis at score 4
    private RadarDataSet getStandardValue() {
        // Builds five entries at 4, one per axis, as a new set on each call, so every result gets
        // its own reference shape.
        ArrayList<RadarEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            entries1.add(new RadarEntry(4));
        }
        RadarDataSet radarDataSet = new RadarDataSet(entries1, "");
        radarDataSet.setColor(getResources().getColor(R.color.report_radar_data_1));
        radarDataSet.setFillColor(getResources().getColor(R.color.report_radar_data_1_fill));
        radarDataSet.setDrawFilled(true);
        radarDataSet.setFillAlpha(80);
        radarDataSet.setLineWidth(1f);
        radarDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 10f}, 10f));
        radarDataSet.setDrawHighlightCircleEnabled(false);
        radarDataSet.setDrawHighlightIndicators(false);
        return radarDataSet;
    }

    /**
     * Sends no request when there is no current user or the stored "currentAttached" id is null or
     * blank; then no event reaches onWeekReportDetails and the wait view stays shown.
     */
    private void doQuery() {
        User user = Constants.getCurrentUser(this);
        if (user != null) {
            String user_id = Shared.getString(this, "currentAttached");
            if (!StringUtils.isNullOrBlank(user_id)) {
                WeekReportDetailsFunction function = new WeekReportDetailsFunction();
                // Nothing is returned here; the activity expects the result as a
                // WeekReportDetailsEvent delivered to onWeekReportDetails.
                function.doQuery(user.getToken(), user_id, weekReport.getStarttime(), weekReport.getEndtime());
            }
        }
    }
}
