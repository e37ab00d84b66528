/*
 * Shows a weekly sleep report for the attached device as six swipeable chart pages, one per metric
 * type, plus a summary area for the selected page. onCreateView builds the pages, registers on
 * EventBus and requests the week list; the list event picks a week, and setWeek then requests
 * detail info for every chart type. Each info event stores its data on the matching chart, and the
 * event for page 0 fills the summary views and hides the wait layout. Prev and next step through
 * weeks, and page swipes redraw from the stored info. Two self-reposting runnables pulse an arrow
 * and open a dialog once the fragment is visible.
 */
package com.jaldelin.isleep.activity.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.ReportHelpDialogActivity;
import com.jaldelin.isleep.activity.dialog.ReportWeekDialogActivity;
import com.jaldelin.isleep.activity.report.week.ReportChartFragment;
import com.jaldelin.isleep.adapter.FragmentAdapter;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.week.WeekReport;
import com.jaldelin.isleep.entity.report.week.WeekReportInfo;
import com.jaldelin.isleep.event.report.WeekReportInfoEvent;
import com.jaldelin.isleep.event.report.WeekReportListEvent;
import com.jaldelin.isleep.function.report.WeekReportInfoFunction;
import com.jaldelin.isleep.function.report.WeekReportListFunction;
import com.jaldelin.isleep.view.sleep.SleepBarView;
import com.jaldelin.isleep.view.sleep.SleepValueView;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeekFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Parallel to titles: the page at position i uses titles.get(i), whose six ids are name,
	 * English name, normal label, value label, distribution label and normal-value text.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private TextView name, nameEn,sleepValue, normalTxt, sleepNormalValue, valueTxt, distributionTxt;
	private View waitLayout, wait, nodata;
	private List<ImageView> bars = new ArrayList<ImageView>();
	private List<int[]> titles = new ArrayList<int[]>();
	/**
	 * Holds the reports in the reverse of the order received; index points into this list.
	 */
	private List<WeekReport> weekReports = new ArrayList<WeekReport>();
	private TextView week;
	/**
	 * Stays -1 until a non-empty list arrives; setWeek, prev/next and the report button read
	 * weekReports at this position.
	 */
	private int index = -1;
	/**
	 * Info events carry only a type string, so this map routes each reply to its chart page;
	 * filled in onCreateView.
	 */
	private Map<String, ReportChartFragment> chartMap = new ConcurrentHashMap<String, ReportChartFragment>();
	private SleepValueView sleepValueView;
	private SleepBarView sleepBarView;
	private ImageView arrow;
	/**
	 * Opens the week dialog once visible is true; until then it reposts itself every 1000 ms, and
	 * it stops only when removed in onDestroyView.
	 */
	private Runnable showReportDialog = new Runnable() {

		@Override
		public void run() {
			if (visible) {
				Log.i("isleep",  "visible -> " + visible);
				Intent intent = new Intent(getContext(),
						ReportWeekDialogActivity.class);
				startActivity(intent);
			} else {
				Log.i("isleep",  "visible -> " + visible);
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		// Both runnables repost themselves, so without these removals they would keep running
		// against a destroyed view.
		handler.removeCallbacks(arrowFlush);
		handler.removeCallbacks(showReportDialog);
	}

	/**
	 * Flips the arrow's padding between 15 and 0 every 300 ms to make it pulse; show starts false,
	 * so the first run sets padding 0.
	 */
	private Runnable arrowFlush = new Runnable() {
		boolean show = false;

		@Override
		public void run() {
			if (show) {
				arrow.setPadding(15, 15, 15, 15);
			} else {
				arrow.setPadding(0, 0, 0, 0);
			}
			show = !show;
			handler.postDelayed(this, 300);
		}
	};
	
	private void showNodata() {
		waitLayout.setVisibility(View.VISIBLE);
		wait.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
	}

	/**
	 * Hiding the outer layout also hides its loading and no-data children.
	 */
	private void hideNodataAndWait() {
		waitLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// visible is true only while the fragment is both resumed and shown to the user.
		visible = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint may run before or after resume, so each path checks the other
		// condition; either order ends with visible set.
		if(getUserVisibleHint()){
			visible = true;
		}
	}
	
	private boolean visible = false;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isResumed()){
			visible = true;
		}else if(!isVisibleToUser){
			visible = false;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWeekReportList(WeekReportListEvent event) {
		// Any failed list request leaves the no-data panel showing and keeps the previous weeks.
		if (event.isError() || event.isTimeOut() || event.isException()) {
			showNodata();
			return;
		}
		weekReports.clear();
		// Reverses the list; for a received [A, B, C] this gives [C, B, A], and index 2 then
		// selects A, the first report received.
		for (int i = event.getWeekReports().size() - 1; i >= 0; i--) {
			weekReports.add(event.getWeekReports().get(i));
		}
		if (weekReports.isEmpty()) {
			showNodata();
		} else {
			index = weekReports.size() - 1;
			setWeek();
		}
		// An empty list leaves index unchanged but makes every value out of range, so the date
		// check below is skipped.
		if (index < 0 || index >= weekReports.size()) {
			return;
		}
		WeekReport week = weekReports.get(index);
		try {
			// Expects endtime as year-month-day; the month is reduced by one because Calendar
			// months start at zero, while the time of day stays at the current time.
			String[] dates = week.getEndtime().split("-");
			int year = Integer.parseInt(dates[0]);
			int month = Integer.parseInt(dates[1]);
			int day = Integer.parseInt(dates[2]);
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, month - 1);
			c.set(Calendar.DAY_OF_MONTH, day);
			// If the selected week ended no more than one week ago, the dialog is queued; removing
			// first keeps a single pending copy. A malformed date falls into the catch and shows
			// no dialog.
			if(System.currentTimeMillis() - c.getTimeInMillis() <= DateUtils.WEEK_IN_MILLIS){
				handler.removeCallbacks(showReportDialog);
				handler.post(showReportDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWeekReportInfo(WeekReportInfoEvent event) {
		// The reply's info is stored on its chart even when the request failed, so a later swipe
		// reads whatever arrived.
		ReportChartFragment fragment = chartMap.get(event.getType());
		fragment.setWeekReportInfo(event.getWeekReportInfo());
		// Only the reply for page 0 drives the summary area, resets the pager to that page and
		// ends the wait.
		if (fragment.getIndex() == 0) {
			if (!(event.isError() || event.isTimeOut() || event.isException())) {
				setData(event.getWeekReportInfo(), event.getType(), 0);
				viewPager.setCurrentItem(0);
				resetPage(0);
				// The tips screen opens only when the stored tip target is this week view and the
				// user has not hidden it.
				if(Shared.getInt(getContext(), "showTipsId") == R.id.week){
					if(!Shared.getBoolean(getContext(), "hideWeekFragmentTips")){
						Intent intent = new Intent(getContext(), ShowTipsActivity.class);
						intent.putExtra("item", ShowTipsActivity.ShowWeekTips);
						startActivity(intent);
					}
				}
				hideNodataAndWait();
			} else {
				showNodata();
			}
		}
	}
	
	/**
	 * Fills the summary area from one chart's info; position selects the title row and must match
	 * the page's position in fragments.
	 */
	private void setData(WeekReportInfo weekReportInfo, String type, int position){
		if(weekReportInfo.getEvaluate() != null){
			sleepValueView.setValue(weekReportInfo.getEvaluate().getProposal(), 
					weekReportInfo.getEvaluate().getResult(), Color.rgb(weekReportInfo.getEvaluate().getR(), weekReportInfo.getEvaluate().getG(), weekReportInfo.getEvaluate().getB()));
			// This local index is the metric's position inside its own distribution, not the
			// selected week.
			int index = weekReportInfo.getCurrentIndex(type);
			String unit = "";
			String avgvalue = weekReportInfo.getAvgvalue();
			boolean needToHour = false;
			DecimalFormat df = new DecimalFormat("######.#");
			if (type.equals("sleepSpeed")) {
				unit = "分钟";
			} else if (type.equals("sleepTotalTime")) {
				unit = "小时";
				// Total and deep sleep are divided by 60 and shown in hours with at most one
				// decimal: "450" gives 7.5 and "7.5", while "480" gives 8.0 and "8".
				float hour = Float.parseFloat(avgvalue) / 60;
				avgvalue = df.format(hour);
				needToHour = true;
			} else if (type.equals("deepTime")) {
				unit = "小时";
				float hour = Float.parseFloat(avgvalue) / 60;
				avgvalue = df.format(hour);
				needToHour = true;
			} else if (type.equals("bodyMovementTimes")) {
				unit = "次";
			} else if (type.equals("sStartTime")) {

			}
			// sStartTime and sleepDegree get no unit and keep the raw average.
			sleepBarView.setValue(weekReportInfo.getDistributions(), index,
					new String[] { "我的位置", avgvalue, unit }, needToHour, type);
			normalTxt.setText(titles.get(position)[2]);
			valueTxt.setText(titles.get(position)[3]);
			distributionTxt.setText(titles.get(position)[4]);
			sleepValue.setText(avgvalue + unit);
			sleepNormalValue.setText(titles.get(position)[5]);
		} else {
			sleepValueView.setNullValue();
			sleepBarView.setNullValue();
		}
	}
	
	/**
	 * Issues one info request per chart type for the selected week's user id and date range; each
	 * reply arrives as a WeekReportInfoEvent. index must already point at a valid week.
	 */
	private void doQueryWeekReportInfo() {
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			WeekReport week = weekReports.get(index);
			Collection<ReportChartFragment> fragments = chartMap.values();
			for (Iterator<ReportChartFragment> it = fragments.iterator(); it
					.hasNext();) {
				ReportChartFragment fragment = it.next();
				WeekReportInfoFunction function = new WeekReportInfoFunction();
				function.doQuery(user.getToken(), week.getUserid(),
						week.getStarttime(), week.getEndtime(), fragment.getType());
			}
		} else {
			showNodata();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The six pages below are added in a fixed order, and each titles row is added beside its
		// page so both lists share positions.
		View view = inflater.inflate(R.layout.fragment_report_week, null);
		waitLayout = view.findViewById(R.id.waitLayout);
		wait = view.findViewById(R.id.loaddata);
		nodata = view.findViewById(R.id.nodata);
		name = (TextView) view.findViewById(R.id.name);
		nameEn = (TextView) view.findViewById(R.id.nameEn);
		normalTxt = (TextView) view.findViewById(R.id.normalTxt);
		sleepNormalValue = (TextView) view.findViewById(R.id.sleepValueNormal);
		valueTxt = (TextView) view.findViewById(R.id.valueTxt);
		sleepValue = (TextView) view.findViewById(R.id.sleepValue);
		distributionTxt = (TextView) view.findViewById(R.id.distributionTxt);
		arrow = (ImageView) view.findViewById(R.id.arrow);
		handler.postDelayed(arrowFlush, 100);
		viewPager = (ViewPager) view.findViewById(R.id.page);
		fragments.add(new ReportChartFragment().setType("sStartTime"));
		titles.add(new int[] { R.string.str_report_chart_6,
				R.string.str_report_chart_6_en,
				R.string.str_report_chart_normal_value_6,
				R.string.str_report_chart_value_6,
				R.string.str_report_chart_distribution_6,
				R.string.str_report_chart_value_normal_6 });
		fragments.add(new ReportChartFragment().setType("sleepSpeed"));
		titles.add(new int[] { R.string.str_report_chart_1,
				R.string.str_report_chart_1_en,
				R.string.str_report_chart_normal_value_1,
				R.string.str_report_chart_value_1,
				R.string.str_report_chart_distribution_1,
				R.string.str_report_chart_value_normal_1 });
		fragments.add(new ReportChartFragment().setType("sleepTotalTime"));
		titles.add(new int[] { R.string.str_report_chart_5,
				R.string.str_report_chart_5_en,
				R.string.str_report_chart_normal_value_5,
				R.string.str_report_chart_value_5,
				R.string.str_report_chart_distribution_5,
				R.string.str_report_chart_value_normal_5 });
		fragments.add(new ReportChartFragment().setType("bodyMovementTimes"));
		titles.add(new int[] { R.string.str_report_chart_2,
				R.string.str_report_chart_2_en,
				R.string.str_report_chart_normal_value_2,
				R.string.str_report_chart_value_2,
				R.string.str_report_chart_distribution_2,
				R.string.str_report_chart_value_normal_2 });
		fragments.add(new ReportChartFragment().setType("deepTime"));
		titles.add(new int[] { R.string.str_report_chart_3,
				R.string.str_report_chart_3_en,
				R.string.str_report_chart_normal_value_3,
				R.string.str_report_chart_value_3,
				R.string.str_report_chart_distribution_3,
				R.string.str_report_chart_value_normal_3 });
		fragments.add(new ReportChartFragment().setType("sleepDegree"));
		titles.add(new int[] { R.string.str_report_chart_4,
				R.string.str_report_chart_4_en,
				R.string.str_report_chart_normal_value_4,
				R.string.str_report_chart_value_4,
				R.string.str_report_chart_distribution_4,
				R.string.str_report_chart_value_normal_4 });
		for (int i = 0; i < fragments.size(); i++) {
			ReportChartFragment fragment = (ReportChartFragment) fragments
					.get(i);
			// setIndex records the page position that setData later uses to pick its title row.
			fragment.setIndex(i);
			chartMap.put(fragment.getType(), fragment);
		}
		LinearLayout tmp = (LinearLayout) view.findViewById(R.id.bars);
		// Only ImageView children are kept, so bar i lines up with page i as long as the layout
		// lists the bars in page order.
		for (int i = 0; i < tmp.getChildCount(); i++) {
			View v = tmp.getChildAt(i);
			if (v instanceof ImageView) {
				bars.add((ImageView) v);
			}
		}
		adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// Keeping every page alive means no chart fragment is recreated and loses its stored info
		// during swipes.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// A swipe redraws from info already stored on the chart; no request is made.
				resetPage(position);
				ReportChartFragment fragment = (ReportChartFragment) fragments
						.get(position);
				setData(fragment.getWeekReportInfo(), fragment.getType(),
						fragment.getIndex());
			}
		});
		viewPager.setCurrentItem(0);
		sleepValueView = (SleepValueView) view.findViewById(R.id.sleepValueView);
		sleepBarView = (SleepBarView) view.findViewById(R.id.sleepBarView);
		week = (TextView) view.findViewById(R.id.week);
		view.findViewById(R.id.prev).setOnClickListener(this);
		view.findViewById(R.id.next).setOnClickListener(this);
		view.findViewById(R.id.report).setOnClickListener(this);
		view.findViewById(R.id.help).setOnClickListener(this);
		// Registration comes before the list request so the reply has a subscriber.
		EventBus.getDefault().register(this);
		doQueryWeekReportList();
		return view;
	}

	/**
	 * Requests the week list for the attached device id; with no user or a blank id nothing is
	 * sent and the wait layout stays up.
	 */
	private void doQueryWeekReportList() {
		User user = Constants.getCurrentUser(getContext());
		if (user != null) {
			String id = Shared.getString(getContext(), "currentAttached");
			if(! StringUtils.isNullOrBlank(id)){
				WeekReportListFunction function = new WeekReportListFunction();
				function.doQuery(user.getToken(), id);
			}
		}
	}

	/**
	 * Shows the page's names and highlights only the bar at the same position.
	 */
	private void resetPage(int index) {
		this.name.setText(titles.get(index)[0]);
		this.nameEn.setText(titles.get(index)[1]);
		for (int i = 0; i < bars.size(); i++) {
			ImageView iv = bars.get(i);
			if (i == index) {
				iv.setImageResource(R.drawable.bg_bar_week_report_select);
			} else {
				iv.setImageResource(R.drawable.bg_bar_week_report_normal);
			}
		}
	}

	/**
	 * Shows the week's date range in the header, then re-requests the info for all six charts for
	 * that week.
	 */
	private void setWeek() {
		WeekReport report = weekReports.get(index);
		week.setText(report.getStarttime() + " - " + report.getEndtime() + " 周报");
		doQueryWeekReportInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report:
			// Passes the selected week to the full report screen; with no weeks loaded the tap
			// does nothing.
			if (!weekReports.isEmpty()) {
				Intent intent = new Intent(getContext(), WeekReportActivity.class);
				intent.putExtra("item", weekReports.get(index));
				startActivity(intent);
			}
			break;
		case R.id.help:
			// The help screen receives the current page's metric type as its extra.
			Fragment f = adapter.getItem(viewPager.getCurrentItem());
			if(f instanceof ReportChartFragment){
				ReportChartFragment reportChartFragment = (ReportChartFragment)f;
				Intent popIntent = new Intent(getContext(), ReportHelpDialogActivity.class);
				popIntent.putExtra("item", reportChartFragment.getType());
				startActivity(popIntent);
			}
			break;
		case R.id.prev:
			// Stepping stays within 0 to size - 1; with three weeks at index 2, next gives 3 >= 3
			// and shows a message instead.
			if (index - 1 < 0) {
				showMessage(R.string.err_value_is_empty);
			} else {
				index--;
				setWeek();
			}
			break;
		case R.id.next:
			if (index + 1 >= weekReports.size()) {
				showMessage(R.string.err_value_is_empty);
			} else {
				index++;
				setWeek();
			}
			break;
		}
	}

}
