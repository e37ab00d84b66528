/*
 * Shows one night's sleep report at a time and lets the user step between the nights on record.
 * When the view is created, the fragment registers on the default EventBus and asks for the report
 * list of the attached user. onDayReportList stores that list oldest first, picks a current index
 * and requests that night's details. onDayReportInfo spreads those details over a score wave, a
 * sleep curve, six metric holders and a four-stage structure bar. The dayReports list and index
 * are the shared state: prev, next and show all read them, and each step issues a new detail query
 * while a wait/no-data overlay covers the content until details arrive or a query fails.
 */
package com.jaldelin.isleep.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.day.BodyMovementTimes;
import com.jaldelin.isleep.entity.report.day.DayReport;
import com.jaldelin.isleep.entity.report.day.DayReportInfo;
import com.jaldelin.isleep.entity.report.day.Humidity;
import com.jaldelin.isleep.entity.report.day.SEndTime;
import com.jaldelin.isleep.entity.report.day.SStartTime;
import com.jaldelin.isleep.entity.report.day.SleepSpeed;
import com.jaldelin.isleep.entity.report.day.Temperature;
import com.jaldelin.isleep.event.report.DayReportInfoEvent;
import com.jaldelin.isleep.event.report.DayReportListEvent;
import com.jaldelin.isleep.function.report.DayReportInfoFunction;
import com.jaldelin.isleep.function.report.DayReportListFunction;
import com.jaldelin.isleep.utils.TimeUtils;
import com.jaldelin.isleep.view.sleep.SleepCurveView;
import com.jaldelin.isleep.view.sleep.ViewUtils;
import com.jaldelin.isleep.view.waveview.WaveView;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日报表 Fragment
 */
public class DayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * SimpleDateFormat treats only ASCII letters as pattern letters, so the trailing Chinese text
     * is copied literally after the yyyy/MM/dd date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd 日报");
    /**
     * Reports of the attached user, held oldest first once onDayReportList has filled it; index
     * points into this list.
     */
    private List<DayReport> dayReports = new ArrayList<DayReport>();
    private TextView date;
    private ViewHolder viewHolder;
    private SleepCurveView sleepCurveView;
    private TextView sleepCurveStartTime;
    private TextView sleepCurveEndTime;
    private StructureViewHolder structureViewHolder;
    private WaveView sleepStructureWave;
    /**
     * Night to open first; it is matched once against each report's sleep id and then cleared.
     */
    private String sleepId;
    /**
     * Position of the night on screen within dayReports; it stays -1 until a non-empty list
     * arrives, and prev and next then keep it within 0..size-1.
     */
    private int index = -1;
    /**
     * Overlay that covers the report; wait and nodata are its two alternative children.
     */
    private View waitLayout;
    private View wait;
    private View nodata;

    public DayFragment() {
    }

    /**
     * Preselects the night with this sleep id when the list first arrives; if the id is blank or
     * unmatched, the newest night is shown.
     */
    public DayFragment(String sleepId) {
        this.sleepId = sleepId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_day, null);
        waitLayout = view.findViewById(R.id.waitLayout);
        wait = view.findViewById(R.id.loaddata);
        nodata = view.findViewById(R.id.nodata);
        date = (TextView) view.findViewById(R.id.date);
        sleepStructureWave = (WaveView) view.findViewById(R.id.sleepStructureWave);
        // A scale of 0..100 matches the evaluate score passed to setProgress in onDayReportInfo.
        sleepStructureWave.setMax(100L);
        sleepStructureWave.setWaveColor(getContext().getResources().getColor(R.color.wave_progress));
        sleepStructureWave.setSpeed(WaveView.SPEED_NORMAL);
        sleepStructureWave.setMode(WaveView.MODE_CIRCLE);
        sleepCurveView = (SleepCurveView) view.findViewById(R.id.sleepCurveView);
        sleepCurveStartTime = (TextView) view.findViewById(R.id.sleepCurveStartTime);
        sleepCurveEndTime = (TextView) view.findViewById(R.id.sleepCurveEndTime);
        // show opens the detailed report of the current night; prev and next move index by one.
        view.findViewById(R.id.show).setOnClickListener(this);
        view.findViewById(R.id.prev).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);

        // Each sub-holder searches only inside its own block, so the shared ids hour, minute, text
        // and value resolve to that block's children.
        viewHolder = new ViewHolder();
        viewHolder.value = (TextView) view.findViewById(R.id.sleepStructureValue);
        viewHolder.startTimeViewHolder.init(view.findViewById(R.id.startTime));
        viewHolder.endTimeViewHolder.init(view.findViewById(R.id.endTime));
        viewHolder.bodyMovementTimesViewHolder.init(view.findViewById(R.id.bodyMovementTimes));
        viewHolder.humidityViewHolder.init(view.findViewById(R.id.humidity));
        viewHolder.temperatureViewHolder.init(view.findViewById(R.id.temperature));
        viewHolder.sleepSpeedViewHolder.init(view.findViewById(R.id.sleepSpeed));

        structureViewHolder = new StructureViewHolder();
        structureViewHolder.init(view);

        // Registration comes before the list query so the handlers are in place for the result
        // events; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        doQueryDayReportList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here lets a recreated view register again in onCreateView, since the
        // default EventBus rejects a subscriber that is already registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the overlay with the no-data view in place of the loading indicator; every failed or
     * empty result ends here.
     */
    private void showNodata() {
        waitLayout.setVisibility(View.VISIBLE);
        wait.setVisibility(View.GONE);
        nodata.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole overlay to reveal the report; this is reached only after details have been
     * bound.
     */
    private void hideNodataAndWait() {
        waitLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayReportList(DayReportListEvent event) {
        // Any of the three failure flags leads to the no-data state; the current list and index
        // are left as they were.
        if (event.isError() || event.isTimeOut() || event.isException()) {
            showNodata();
        } else {
            dayReports.clear();
            // the list arrives newest first; store it oldest first
            for (int i = event.getDayReports().size() - 1; i >= 0; i--) {
                dayReports.add(event.getDayReports().get(i));
            }
            if (dayReports.isEmpty()) {
                // 弹出nodata
                showNodata();
            } else {
                // The default is the newest night, which is the last element after the reversal;
                // for example, with three reports index starts at 2.
                index = dayReports.size() - 1;
                if (!StringUtils.isNullOrBlank(sleepId)) {
                    // The loop does not stop at a match, so if the id occurs more than once the
                    // later, newer position wins.
                    for (int i = 0; i < dayReports.size(); i++) {
                        DayReport dayReport = dayReports.get(i);
                        if (dayReport.getSleepid().equals(sleepId)) {
                            index = i;
                        }
                    }
                    // Cleared so that any later list event falls back to the newest night.
                    sleepId = null;
                }
                // The header date comes from the list entry right away, before its details arrive.
                setDate();
                doQueryDayReport();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayReportInfo(DayReportInfoEvent event) {
        // On failure only the overlay changes; the metric views underneath keep whatever the
        // previous night showed.
        if (event.isError() || event.isTimeOut() || event.isException()) {
            showNodata();
        } else {
            // Each holder binds its own part of the info and colours its verdict label from that
            // part's r, g and b values.
            viewHolder.startTimeViewHolder.setData(event.getDayReportInfo().getsStartTime());
            viewHolder.endTimeViewHolder.setData(event.getDayReportInfo().getsEndTime());
            viewHolder.bodyMovementTimesViewHolder.setData(event.getDayReportInfo().getBodyMovementTimes());
            viewHolder.humidityViewHolder.setData(event.getDayReportInfo().getHumidity());
            viewHolder.sleepSpeedViewHolder.setData(event.getDayReportInfo().getSleepSpeed());
            viewHolder.temperatureViewHolder.setData(event.getDayReportInfo().getTemperature());
            viewHolder.value.setText(String.valueOf(event.getDayReportInfo().getEvaluateValue()));
            final int value = event.getDayReportInfo().getEvaluateValue();
            if (value >= 90) {// 优
                sleepStructureWave.setWaveColor(getResources().getColor(R.color.wave_progress_level1));

            } else if (value >= 76) {// 良
                sleepStructureWave.setWaveColor(getResources().getColor(R.color.wave_progress_level2));
            } else if (value >= 60) {// 中
                sleepStructureWave.setWaveColor(getResources().getColor(R.color.wave_progress_level3));
            } else {// 差
                sleepStructureWave.setWaveColor(getResources().getColor(R.color.wave_progress_level4));
            }
            sleepStructureWave.setProgress(event.getDayReportInfo().getEvaluateValue());
            // The curve is a string of single digits, one sample per character, so "0123" becomes
            // {0,1,2,3}; a non-digit character makes Integer.parseInt throw NumberFormatException.
            int[] values = new int[event.getDayReportInfo().getCurve().length()];
            for (int i = 0; i < event.getDayReportInfo().getCurve().length(); i++) {
                String s = event.getDayReportInfo().getCurve().substring(i, i + 1);
                values[i] = Integer.parseInt(s);
            }
            sleepCurveView.setValues(values);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Start and end times are Unix seconds, multiplied by 1000 for Date and formatted in
            // the device's default time zone.
            sleepCurveStartTime.setText(sdf.format(new Date(event.getDayReportInfo().getsStartTime().getsStartTime() * 1000L)));
            sleepCurveEndTime.setText(sdf.format(new Date(event.getDayReportInfo().getsEndTime().getsEndTime() * 1000L)));

            structureViewHolder.setData(event.getDayReportInfo());
            // The tips activity opens only when the stored showTipsId equals the day item's id and
            // the hide flag is unset; this check runs after every successful detail load,
            // including loads triggered by prev and next.
            int id = Shared.getInt(getContext(), "showTipsId");
            if (id == R.id.day) {
                if (!Shared.getBoolean(getContext(), "hideDayFragmentTips")) {
                    Intent intent = new Intent(getContext(), ShowTipsActivity.class);
                    intent.putExtra("item", ShowTipsActivity.ShowDayTips);
                    startActivity(intent);
                } else {
                    Log.i("isleep", "1111 " + Shared.getBoolean(getContext(), "hideDayFragmentTips"));
                }
            } else {
                Log.i("isleep", "22222 " + id);
            }
            hideNodataAndWait();
        }
    }

    /**
     * Requests details for dayReports[index], so callers must set index to a valid position first;
     * without a logged-in user the no-data overlay is shown instead.
     */
    private void doQueryDayReport() {
        User user = Constants.getCurrentUser(getContext());
        if (user != null) {
            DayReportInfoFunction fun = new DayReportInfoFunction();
            fun.doQuery(user.getToken(), dayReports.get(index).getSleepid());
        } else {
            // 未登录
            showNodata();
        }
    }

    /**
     * The list is requested for the user id stored under currentAttached, using the logged-in
     * user's token; a missing login or a blank id shows no data without sending a request.
     */
    private void doQueryDayReportList() {
        User user = Constants.getCurrentUser(getContext());
        if (user != null) {
            String userid = Shared.getString(getContext(), "currentAttached");
            if (!StringUtils.isNullOrBlank(userid)) {
                DayReportListFunction fun = new DayReportListFunction();
                fun.doList(user.getToken(), userid);
            } else {
                showNodata();
            }
        } else {
            // 未登录
            showNodata();
        }
    }

    private void setDate() {
        // Multiplying by 1000L makes the product a long, so large second counts do not wrap as
        // they would in int arithmetic.
        date.setText(sdf.format(new Date(dayReports.get(index).getSstarttime() * 1000L)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.show:
            // Opens the full report for the current night, passing its sleep id as the item extra;
            // nothing happens while the list is empty.
            if (!dayReports.isEmpty()) {
                if (index >= 0 && index < dayReports.size()) {
                    Intent intent = new Intent(getContext(), ReportDayAcitvity.class);
                    intent.putExtra("item", dayReports.get(index).getSleepid());
                    startActivity(intent);
                }
            }
            break;
        case R.id.next:
            // Moving forward means newer nights because the list is held oldest first; at the
            // newest night a message is shown instead.
            if (index + 1 < dayReports.size()) {
                index++;
                setDate();
                doQueryDayReport();
            } else {
                showMessage(R.string.err_value_is_empty);
            }
            break;
        case R.id.prev:
            // Stops at index 0, the oldest night.
            if (index > 0) {
                index--;
                setDate();
                doQueryDayReport();
            } else {
                showMessage(R.string.err_value_is_empty);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Binds the bedtime block, which shows the hour and minute of the start timestamp plus a
     * coloured verdict label; tapping the block opens the matching help dialog.
     */
    private class StartTimeViewHolder implements View.OnClickListener {
        public TextView hour;
        public TextView minute;
        public TextView text;

        public void init(View view) {
            this.hour = (TextView) view.findViewById(R.id.hour);
            this.minute = (TextView) view.findViewById(R.id.minute);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(SStartTime startTime) {
            this.text.setText(startTime.getResult());
            // Two patterns split one timestamp into hour (HH, 00-23) and minute (mm) for separate
            // fields.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            Date date = new Date(startTime.getsStartTime() * 1000L);
            this.hour.setText(sdf.format(date));
            SimpleDateFormat sdf1 = new SimpleDateFormat("mm");
            this.minute.setText(sdf1.format(date));
            setTextViewColor(text, startTime.getR(), startTime.getG(), startTime.getB());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.StartTime);
            startActivity(intent);
        }
    }

    /**
     * Same layout as the start-time holder, but it reads the end timestamp and opens the end-time
     * help.
     */
    private class EndTimeViewHolder implements View.OnClickListener {
        public TextView hour;
        public TextView minute;
        public TextView text;

        public void init(View view) {
            this.hour = (TextView) view.findViewById(R.id.hour);
            this.minute = (TextView) view.findViewById(R.id.minute);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(SEndTime endTime) {
            this.text.setText(endTime.getResult());
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            Date date = new Date(endTime.getsEndTime() * 1000L);
            this.hour.setText(sdf.format(date));
            SimpleDateFormat sdf1 = new SimpleDateFormat("mm");
            this.minute.setText(sdf1.format(date));
            setTextViewColor(text, endTime.getR(), endTime.getG(), endTime.getB());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.EndTime);
            startActivity(intent);
        }
    }

    /**
     * Shows the sleep-speed verdict and splits the speed value into two fields.
     */
    private class SleepSpeedViewHolder implements View.OnClickListener {
        public TextView hour;
        public TextView minute;
        public TextView text;

        public void init(View view) {
            this.hour = (TextView) view.findViewById(R.id.hour);
            this.minute = (TextView) view.findViewById(R.id.minute);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(SleepSpeed sleepSpeed) {
            this.text.setText(sleepSpeed.getResult());
            setTextViewColor(this.text, sleepSpeed.getR(), sleepSpeed.getG(), sleepSpeed.getB());
            // The value is turned into a string and split by TimeUtils.getSleepSpeed; the fields
            // change only when exactly two parts come back, otherwise they keep their previous
            // text.
            String[] areas = TimeUtils.getSleepSpeed(String.valueOf(sleepSpeed.getSleepSpeed()));
            if (areas != null && areas.length == 2) {
                this.hour.setText(areas[0]);
                this.minute.setText(areas[1]);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.SleepSpeed);
            startActivity(intent);
        }
    }

    /**
     * Shows the movement count as a plain decimal next to its coloured verdict.
     */
    private class BodyMovementTimesViewHolder implements View.OnClickListener {
        public TextView times;
        public TextView text;

        public void init(View view) {
            this.times = (TextView) view.findViewById(R.id.times);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(BodyMovementTimes bodyMovementTimes) {
            this.text.setText(bodyMovementTimes.getResult());
            this.times.setText(String.valueOf(bodyMovementTimes.getBodyMovementTimes()));
            setTextViewColor(this.text, bodyMovementTimes.getR(), bodyMovementTimes.getG(), bodyMovementTimes.getB());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.BodyMovementTimes);
            startActivity(intent);
        }
    }

    /**
     * Shows the temperature text as received, with its coloured verdict; tapping opens the
     * temperature help.
     */
    private class TemperatureViewHolder implements View.OnClickListener {
        public TextView temperature;
        public TextView text;

        public void init(View view) {
            this.temperature = (TextView) view.findViewById(R.id.value);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(Temperature temperature) {
            this.text.setText(temperature.getResult());
            this.temperature.setText(temperature.getTemperature());
            setTextViewColor(this.text, temperature.getR(), temperature.getG(), temperature.getB());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.Temperature);
            startActivity(intent);
        }
    }

    /**
     * Shows the humidity text as received, with its coloured verdict; tapping opens the humidity
     * help.
     */
    private class HumidityViewHolder implements View.OnClickListener {
        public TextView humidity;
        public TextView text;

        public void init(View view) {
            this.humidity = (TextView) view.findViewById(R.id.value);
            this.text = (TextView) view.findViewById(R.id.text);
            view.setOnClickListener(this);
        }

        public void setData(Humidity humidity) {
            this.text.setText(humidity.getResult());
            this.humidity.setText(humidity.getHumidity());
            setTextViewColor(this.text, humidity.getR(), humidity.getG(), humidity.getB());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), HelpDialogActivity.class);
            intent.putExtra("item", HelpDialogActivity.Humidity);
            startActivity(intent);
        }
    }

    /**
     * Outlines the label as a pill with a transparent fill, a 20dp corner radius converted to
     * pixels, and a 2-pixel stroke in the same rgb colour as the text. Each call builds a new
     * drawable, so no two labels share one.
     */
    private void setTextViewColor(TextView tv, int r, int g, int b) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.argb(0, 0, 0, 0));
        drawable.setCornerRadius(ViewUtils.dip2px(getContext(), 20));
        // 设置边框厚度和颜色，第一个参数为厚度，第二个为颜色
        drawable.setStroke(2, Color.rgb(r, g, b));
        tv.setBackground(drawable);
        tv.setTextColor(Color.rgb(r, g, b));
    }

    /**
     * Groups the six metric holders and the score text; the holders are created along with it and
     * bound to views later in onCreateView.
     */
    private class ViewHolder {
        public StartTimeViewHolder startTimeViewHolder = new StartTimeViewHolder();
        public EndTimeViewHolder endTimeViewHolder = new EndTimeViewHolder();
        public SleepSpeedViewHolder sleepSpeedViewHolder = new SleepSpeedViewHolder();
        public BodyMovementTimesViewHolder bodyMovementTimesViewHolder = new BodyMovementTimesViewHolder();
        public TemperatureViewHolder temperatureViewHolder = new TemperatureViewHolder();
        public HumidityViewHolder humidityViewHolder = new HumidityViewHolder();
        public TextView value;// 睡眠结构
    }

    /**
     * Draws the sleep-stage bar by moving four image views through their margins, and fills in the
     * time and percentage text for each stage.
     */
    private class StructureViewHolder {
        public RelativeLayout structure;
        public ImageView wakeup;
        public ImageView shallow;
        public ImageView middle;
        public ImageView depth;
        public TextView wakeupTime;
        public TextView wakeupValue;
        public TextView shallowTime;
        public TextView shallowValue;
        public TextView middleTime;
        public TextView middleValue;
        public TextView depthTime;
        public TextView depthValue;
        /**
         * Keeps up to two decimals and drops trailing zeros, so 23.456 becomes "23.46" and 50.0
         * becomes "50".
         */
        private DecimalFormat df = new DecimalFormat("##.##");
        /**
         * Width of the bar container in pixels, read once after the first layout pass; it is 0
         * until then.
         */
        private int structureWidth;
        /**
         * Gap in pixels left between neighbouring stage bars.
         */
        private int magin = 5;

        public void init(View view) {
            this.structure = (RelativeLayout) view.findViewById(R.id.structure);
            this.wakeup = (ImageView) view.findViewById(R.id.wakeUp);
            this.shallow = (ImageView) view.findViewById(R.id.shallow);
            this.middle = (ImageView) view.findViewById(R.id.middle);
            this.depth = (ImageView) view.findViewById(R.id.depth);
            this.wakeupTime = (TextView) view.findViewById(R.id.wakeupTime);
            this.wakeupValue = (TextView) view.findViewById(R.id.wakeupValue);
            this.shallowTime = (TextView) view.findViewById(R.id.shallowTime);
            this.shallowValue = (TextView) view.findViewById(R.id.shallowValue);
            this.middleTime = (TextView) view.findViewById(R.id.middleTime);
            this.middleValue = (TextView) view.findViewById(R.id.middleValue);
            this.depthTime = (TextView) view.findViewById(R.id.depthTime);
            this.depthValue = (TextView) view.findViewById(R.id.depthValue);
            // The measured width is known only after layout, so it is read in a one-shot global
            // layout listener that removes itself.
            structure.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    StructureViewHolder.this.structureWidth = StructureViewHolder.this.structure
                            .getMeasuredWidth();
                    StructureViewHolder.this.structure.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                }
            });
        }

        public void setData(DayReportInfo info) {
            // Percentages are shares in 0..1; they size the bars here and are multiplied by 100
            // for the texts.
            setData(info.getWakePercentage(), info.getLightPercentage(), info.getModeratePercentage(),
                    info.getDeepPercentage());
            wakeupTime.setText(getTime(info.getWakeTime()));
            wakeupValue.setText(df.format(info.getWakePercentage() * 100.0));
            shallowTime.setText(getTime(info.getLightTime()));
            shallowValue.setText(df.format(info.getLightPercentage() * 100.0));
            middleTime.setText(getTime(info.getModerateTime()));
            middleValue.setText(df.format(info.getModeratePercentage() * 100.0));
            depthTime.setText(getTime(info.getDeepTime()));
            depthValue.setText(df.format(info.getDeepPercentage() * 100.0));
        }

        /**
         * Turns minutes into hours and minutes, so 135 gives 2 and 15, or "2小时15分钟"; under an hour
         * only the minutes appear, so 45 gives "45分钟".
         */
        private String getTime(int time) {
            int hour = (time / 60);
            int minute = time - hour * 60;
            if (hour > 0) {
                return hour + "小时" + minute + "分钟";
            } else {
                return minute + "分钟";
            }
        }

        // lays the four bars side by side through their margins, in proportion to the given shares
        private void setData(double wakeup, double shallow, double middle, double depth) {
            // With structureWidth 1000 and shares 0.1, 0.5 and 0.3, wakeup spans 0..100 (right
            // margin 900), shallow spans 105..605 (left 105, right 395) and middle spans 610..910
            // (left 610, right 90). Depth runs from 915 to the edge and takes the 85 pixels left
            // over, so its own share is not used.
            int w1 = (int) (structureWidth * wakeup);
            setViewWidth(this.wakeup, 0, structureWidth - w1);
            int w2 = (int) (structureWidth * shallow);
            setViewWidth(this.shallow, w1 + this.magin, structureWidth - w1 - w2 - this.magin);
            int w3 = (int) (structureWidth * middle);
            setViewWidth(this.middle, w1 + this.magin + w2 + this.magin, structureWidth - w1 - w2 - w3 - this.magin
                    - this.magin);
            setViewWidth(this.depth, w1 + this.magin + w2 + this.magin + w3 + this.magin, 0);
        }

        /**
         * Width follows from the two margins inside the RelativeLayout; setLayoutParams is called
         * again so the change is laid out anew.
         */
        private void setViewWidth(ImageView view, int left, int right) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.leftMargin = left;
            lp.rightMargin = right;
            view.setLayoutParams(lp);
        }
    }
}
