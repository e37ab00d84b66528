/*
 * Shows one of four tip overlays chosen by the "item" extra and records in Shared that it has been
 * seen. Closing by any route goes through finish, which writes the flag for the current tip and
 * fades out. The week tips have two panels: the first close or back press moves from the first
 * panel to the second rather than finishing.
 */
package com.jaldelin.isleep.activity.report;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.R;
import com.fennoza.android.framework.store.share.Shared;

public class ShowTipsActivity extends BaseActivity implements OnClickListener {
	
	public static final int ShowDayTips = 1;
	public static final int ShowWeekTips = 2;
	public static final int ShowFamilyTips = 3;
	public static final int ShowDayViewTips = 4;
	/**
	 * -1 matches none of the codes, so finish records nothing when the extra is missing or
	 * unknown.
	 */
	private int currentShow = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentShow = getIntent().getIntExtra("item", -1);
		switch(currentShow){
		case ShowDayTips:
			setContentView(R.layout.activity_report_day_tips);
			findViewById(R.id.close).setOnClickListener(this);
			break;
		case ShowWeekTips:
			setContentView(R.layout.activity_report_week_tips);
			findViewById(R.id.first).findViewById(R.id.close).setOnClickListener(this);
			findViewById(R.id.second).findViewById(R.id.close).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Shared.put(getApplicationContext(), "hideWeekFragmentTips", true);
					finish();
				}
			});
			break;
		case ShowFamilyTips:
			setContentView(R.layout.activity_family_tips);
			findViewById(R.id.close).setOnClickListener(this);
			break;
		case ShowDayViewTips:
			setContentView(R.layout.activity_report_day_view_tips);
			findViewById(R.id.close).setOnClickListener(this);
			break;
		// An unknown code finishes at once without setting any layout.
		default:
			finish();
			break;
		}
	}
	
	@Override
	public void finish(){
		super.finish();
		
		switch(currentShow){
		case ShowDayTips:
			Shared.put(getApplicationContext(), "hideDayFragmentTips", true);
			break;
		case ShowWeekTips:
			Shared.put(getApplicationContext(), "hideWeekFragmentTips", true);
			break;
		case ShowFamilyTips:
			Shared.put(getApplicationContext(), "hideFamilyTips", true);
			break;
		case ShowDayViewTips:
			Shared.put(getApplicationContext(), "showReportDayTips", true);
			break;
		default:
		}
		
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);  
	}
	
	@Override
	public void onBackPressed(){
		// Back on the first week panel moves to the second panel instead of leaving, just as the
		// first close button does.
		if(currentShow == ShowWeekTips && findViewById(R.id.first).getVisibility()==View.VISIBLE){
			findViewById(R.id.first).setVisibility(View.GONE);
			findViewById(R.id.second).setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch(currentShow){
		case ShowDayTips:
			Shared.put(getApplicationContext(), "hideDayFragmentTips", true);
			finish();
			break;
		case ShowWeekTips:
			findViewById(R.id.first).setVisibility(View.GONE);
			findViewById(R.id.second).setVisibility(View.VISIBLE);
			break;
		case ShowFamilyTips:
			Shared.put(getApplicationContext(), "hideFamilyTips", true);
			finish();
			break;
		case ShowDayViewTips:
			Shared.put(getApplicationContext(), "showReportDayTips", true);
			finish();
			break;
		default:
			break;
		}
	}
}
