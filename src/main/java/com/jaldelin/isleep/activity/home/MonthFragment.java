/*
 * Shows the month summary card labelled with the current monitored person's nickname and opens
 * either the month report or a help dialog. It reads the "currentAttached" id from Shared, looks
 * that person up in the local database, and repeats the lookup on each SelectAttachedEvent. It
 * registers on EventBus when its view is created and unregisters when the view is destroyed.
 */
package com.jaldelin.isleep.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelin.isleep.BaseFragment;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.activity.report.ReportActivity;
import com.jaldelin.isleep.db.DbHandler;
import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.SelectAttachedEvent;
import com.fennoza.android.framework.store.share.Shared;
import com.fennoza.android.framework.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthFragment extends BaseFragment implements OnClickListener {

	private TextView name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_month, null);
		name = (TextView) view.findViewById(R.id.name);
		view.findViewById(R.id.help).setOnClickListener(this);
		view.findViewById(R.id.show).setOnClickListener(this);
		EventBus.getDefault().register(this);
		setAttached();
		return view;
	}

	private void setAttached() {
		String userId = Shared.getString(getContext(), "currentAttached");
		// With no stored id, or with no matching row, the label keeps its previous text.
		if (!StringUtils.isNullOrBlank(userId)) {
			DbHandler db = DbHandler.getInstance(getContext());
			Attached attached = db.getAttached(userId);
			if (attached != null) {
				// A nickname such as 小明 shows as "小明的".
				name.setText(attached.getNickname() + "的");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectAttached(SelectAttachedEvent event) {
		setAttached();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The guard makes unregister run only while this fragment is registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show:
			Intent intent = new Intent(getContext(), ReportActivity.class);
			// "item" carries R.id.month, the same key HomeFragment fills with R.id.day, to tell
			// ReportActivity which view to open.
			intent.putExtra("item", R.id.month);
			startActivity(intent);
			break;
		case R.id.help:
			Intent intent2 = new Intent(getContext(), HelpDialogActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
