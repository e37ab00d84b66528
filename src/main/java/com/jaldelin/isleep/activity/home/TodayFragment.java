/*
 * Shows today's sleep score for the family member whose id is stored under the shared key
 * currentAttached. onCreateView binds the views, registers with EventBus and fills the name label
 * from the local Attached record, then asks DayReportListFunction for the day report list. The
 * dashboard, date and value labels change only in onHomePageInfo, when a HomePageInfoEvent arrives
 * on the main thread. The refresh button sends a query through HomePageInfoFunction, and a
 * SelectAttachedEvent makes the fragment re-read the stored id.
 */
package com.jaldelin.isleep.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.activity.report.ReportActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.jaldelin.isleep.event.home.HomePageInfoEvent;
import com.jaldelin.isleep.function.home.HomePageInfoFunction;
import com.jaldelin.isleep.function.report.DayReportListFunction;
import com.jaldelin.isleep.view.sleep.SleepDashboardView;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private TextView date, value, name;
	/**
	 * Shown in turn: after each HomePageInfoEvent exactly one of the two panels is visible.
	 */
	private View hasdata, nodata;
	private SleepDashboardView sleepDashboardView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent the inflater does not apply the root's layout parameters from the
		// XML.
		View view = inflater.inflate(R.layout.fragment_home_today, null);

		date = (TextView) view.findViewById(R.id.date);
		value = (TextView) view.findViewById(R.id.value);
		name = (TextView) view.findViewById(R.id.name);
		hasdata = view.findViewById(R.id.hasdata);
		nodata = view.findViewById(R.id.nodata);
		sleepDashboardView = (SleepDashboardView) view.findViewById(R.id.sleepDashboardView);
		// The dashboard starts at zero until a HomePageInfoEvent sets a score.
		sleepDashboardView.setValue(0);

		view.findViewById(R.id.help).setOnClickListener(this);
		view.findViewById(R.id.show).setOnClickListener(this);
		view.findViewById(R.id.refresh).setOnClickListener(this);
		value.setOnClickListener(this);
		// Registering before the queries below means a quick reply is not missed. EventBus refuses
		// a second registration of the same instance, and the unregister in onDestroyView is what
		// lets a recreated view register again.
		EventBus.getDefault().register(this);
		// When an Attached record is found, setAttached already calls doQuery, so in that case
		// doQuery runs twice during creation.
		setAttached();
		doQuery();
		return view;
	}

	/**
	 * Reads the selected member id. Only when it is non-blank and a matching Attached row exists
	 * locally does it show that member's nickname with a suffix character and reload. A blank id
	 * or a missing row leaves the label as it was and sends no query.
	 */
	private void setAttached() {
		String userId = Shared.getString(getContext(), "currentAttached");
		if (!StringUtils.isNullOrBlank(userId)) {
			DbHandler dbHandler = DbHandler.getInstance(getContext());
			Attached attached = dbHandler.getAttached(userId);
			if (attached != null) {
				name.setText(attached.getNickname() + "的");
				doQuery();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectAttached(SelectAttachedEvent event) {
		setAttached();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHomePageInfo(HomePageInfoEvent event) {
		// Failure and empty reply both show the no-data panel and clear the date. A failure sets
		// the dashboard to 0, while a reply without a day sets it to 100. Otherwise, for example a
		// day with value 72, the value label reads 72 and the dashboard is set to 72.
		if (event.isError() || event.isTimeOut() || event.isException()) {
			showMessage(R.string.err_home_refresh_no_data);
			hasdata.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			sleepDashboardView.setValue(0);
			date.setText("");
		} else {
			if (event.getToday() == null || StringUtils.isNullOrBlank(event.getToday().getDay())) {
				showMessage(R.string.err_home_refresh_no_data);
				hasdata.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				sleepDashboardView.setValue(100);
				date.setText("");
			} else {
				date.setText(event.getToday().getDay());
				value.setText(String.valueOf(event.getToday().getValue()));
				sleepDashboardView.setValue(event.getToday().getValue());
				hasdata.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends the request only when both a selected member id and a logged-in user exist; otherwise
	 * it returns without any message.
	 */
	private void doQuery() {
		String userId = Shared.getString(getContext(), "currentAttached");
		if (!StringUtils.isNullOrBlank(userId)) {
			User user = Constants.getCurrentUser(getContext());
			if (user != null) {
				DayReportListFunction fun = new DayReportListFunction();
				fun.doList(user.getToken(), userId);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The guard skips unregistering when this instance is not registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the score value falls through to the show button's action: open the report
			// screen with the day tab id as the item extra.
			case R.id.value:
			case R.id.show: {
				Intent intent = new Intent(getContext(),
						ReportActivity.class);
				intent.putExtra("item", R.id.day);
				startActivity(intent);
				break;
			}
			case R.id.help: {
				Intent intent = new Intent(getContext(), HelpDialogActivity.class);
				startActivity(intent);
				break;
			}
			// Refresh needs both a logged-in user and a selected member; if either is missing the
			// tap does nothing.
			case R.id.refresh:{
				User user = Constants.getCurrentUser(getContext());
				if (user != null) {
					String userid = Shared.getString(getContext(), "currentAttached");
					if (!StringUtils.isNullOrBlank(userid)) {
						HomePageInfoFunction fun = new HomePageInfoFunction();
						fun.doQuery(user.getToken(), userid, 1);
					}
				}
				break;
			}
		}
	}
}
