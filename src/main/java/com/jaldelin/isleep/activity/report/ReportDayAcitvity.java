/*
 * Shows one night's sleep report as rows, each holding a result value and its deviation, fetched
 * through DayReportDetailsFunction for the sleep id in the "item" extra. onCreate builds the rows,
 * registers with EventBus and starts the query. The answer arrives as a DayReportDetailsEvent on
 * the main thread and either fills the rows or hides the spinner and shows the no-data view.
 * Tapping a result row opens HelpDialogActivity for that measure. A tips screen is launched each
 * time until ShowTipsActivity records it as seen.
 */
package com.jaldelin.isleep.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jaldelin.isleep.BaseActivity;
import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.R;
import com.jaldelin.isleep.activity.dialog.HelpDialogActivity;
import com.jaldelin.isleep.entity.User;
import com.jaldelin.isleep.entity.report.day.DayReportDetails;
import com.jaldelin.isleep.event.report.DayReportDetailsEvent;
import com.jaldelin.isleep.function.report.DayReportDetailsFunction;
import com.fennoza.android.framework.store.share.Shared;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDayAcitvity extends BaseActivity implements OnClickListener{

	private Map<Integer,View> resultMap = new ConcurrentHashMap();
	private View nodata;
	private View wait;
	private View waitLayout;
	private String sleepId;
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化视图
        setContentView(R.layout.activity_report_day);
        
        // Unlike ReportActivity, this activity reads the sleep id from the "item" extra.
        sleepId = getIntent().getStringExtra("item");
        
        waitLayout = findViewById(R.id.wait);
        wait = waitLayout.findViewById(R.id.wait);
        nodata = findViewById(R.id.nodata);
        
        // ShowTipsActivity writes this flag as true once its day-view tips close, so the tips open
        // on every visit until then.
        boolean show = Shared.getBoolean(this, "showReportDayTips");
        if(!show){
    		// 首次显示前提示
			Intent intent = new Intent(this,ShowTipsActivity.class);
			intent.putExtra("item", ShowTipsActivity.ShowDayViewTips);
			startActivity(intent);
        }
        
        
        // Only these seven rows get the help listener; the qt row is filled in onDayReportDetails
        // but has no click handling here.
        resultMap.put(R.id.smjg, findViewById(R.id.smjg));
        resultMap.put(R.id.rssj, findViewById(R.id.rssj));
        resultMap.put(R.id.smsjfff, findViewById(R.id.smsjfff));
        resultMap.put(R.id.tdcs, findViewById(R.id.tdcs));
        resultMap.put(R.id.hjwd, findViewById(R.id.hjwd));
        resultMap.put(R.id.hjsd, findViewById(R.id.hjsd));
        resultMap.put(R.id.jqsj, findViewById(R.id.jqsj));
        
        ResultOnClickListener resultOnClickListener = new ResultOnClickListener();
        for(int id:resultMap.keySet()){
        	View result = resultMap.get(id);
        	result.setOnClickListener(resultOnClickListener);
        }
        
        // 初始化事件
        findViewById(R.id.back).setOnClickListener(this);
        
        
        // Registered before doQuery so that the result event for this query has a subscriber.
        EventBus.getDefault().register(this);
        
        doQuery();
        
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Unregisters so that the event bus no longer delivers to this destroyed activity.
    	if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
    
    private void doQuery(){
        // With no current user the query is skipped and doLogin is called instead, which leaves
        // the wait view showing.
        User user = Constants.getCurrentUser(this);
        if(user == null){
			doLogin();
        }else{
        	DayReportDetailsFunction fun = new DayReportDetailsFunction();
    		fun.doQuery(user.getToken(),sleepId);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayReportDetails(DayReportDetailsEvent event) {
		// Every failure path hides the spinner and shows nodata; error code 9001 leads to doLogin
		// instead of a message, while timeouts and exceptions show fixed string resources.
		if(event.isError()){
			if(event.getErrorCode()==9001){
				doLogin();
			}else{
				showMessage(event.getErrorMessage());
			}
			wait.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}else if(event.isTimeOut()){
			showMessage(R.string.error_timeout);
			wait.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}else if(event.isException()){
			showMessage(R.string.error_exception);
			wait.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}else {
			// A positive offset is given a leading "-" (5 shows "-5"), while a zero or negative
			// offset is shown unchanged (-3 shows "-3", 0 shows "0"); only an offset of exactly 0
			// gets the normal style.
			DayReportDetails details = event.getDayReportDetails();
			setData(findViewById(R.id.smjg),new Object[]{details.getCurveresult(),(details.getCurveoffset()>0)?"-"+details.getCurveoffset():details.getCurveoffset()},(details.getCurveoffset()==0));
			setData(findViewById(R.id.rssj),new Object[]{details.getSleepspeedresult(),(details.getSleepspeedoffset()>0)?"-"+details.getSleepspeedoffset():details.getSleepspeedoffset()},(details.getSleepspeedoffset()==0));
			setData(findViewById(R.id.tdcs),new Object[]{details.getBodymovementtimesresult(),(details.getBodymovementtimesoffset()>0)?"-"+details.getBodymovementtimesoffset():details.getBodymovementtimesoffset()},(details.getBodymovementtimesoffset()==0));
			
			// The total-time offset gets two decimals: 1.5 shows "-1.50", -0.25 shows "-0.25", and
			// exactly 0 shows the literal "0" with no decimals.
			DecimalFormat df = new DecimalFormat("0.00");
			setData(findViewById(R.id.smsjfff),new Object[]{details.getSleeptotaltimeresult(),(details.getSleeptotaltimeoffset()>0)?"-"+df.format(details.getSleeptotaltimeoffset()):(details.getSleeptotaltimeoffset()<0)?df.format(details.getSleeptotaltimeoffset()):"0"},(details.getSleeptotaltimeoffset()==0));
			setData(findViewById(R.id.hjwd),new Object[]{details.getTemperatureresult(),(details.getTemperatureoffset()>0)?"-"+details.getTemperatureoffset():details.getTemperatureoffset()},(details.getTemperatureoffset()==0));
			setData(findViewById(R.id.hjsd),new Object[]{details.getHumidityresult(),(details.getHumidityoffset()>0)?"-"+details.getHumidityoffset():details.getHumidityoffset()},(details.getHumidityoffset()==0));
			setData(findViewById(R.id.jqsj),new Object[]{details.getSstarttimeresult(),(details.getSstarttimeoffset()>0)?"-"+details.getSstarttimeoffset():details.getSstarttimeoffset()},(details.getSstarttimeoffset()==0));
			// The qt row has no result value, so its value text is the fixed "--" and only the
			// end-time offset is shown.
			setData(findViewById(R.id.qt),new Object[]{"--",(details.getSendtimeoffset()>0)?"-"+details.getSendtimeoffset():details.getSendtimeoffset()},(details.getSendtimeoffset()==0));

			// Success also hides waitLayout, whereas the failure paths hide only wait.
			wait.setVisibility(View.GONE);
			waitLayout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
		}
    }
    

	
	/**
	 * Expects view to contain TextViews with ids value and deviate, and data to hold the value at
	 * index 0 and the deviation at index 1; both are shown through toString, so neither may be
	 * null.
	 */
	private void setData(View view,Object[] data,boolean normal){
		TextView dataView = (TextView) view.findViewById(R.id.value);
		TextView deviateView = (TextView) view.findViewById(R.id.deviate);
		dataView.setText(data[0].toString());
		deviateView.setText(data[1].toString());
		if(normal){
			deviateView.setTextAppearance(this, R.style.TextReportValueNormal);
		}else{
			deviateView.setTextAppearance(this, R.style.TextReportValueAbnormal);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private class ResultOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Log.i("isleep", "fuck "+v.getId());
			// An id missing from the switch still opens HelpDialogActivity, just without an "item"
			// extra.
			Intent intent = new Intent(getApplicationContext(),HelpDialogActivity.class);
			switch (v.getId()) {
			case R.id.smjg://睡眠结构
				intent.putExtra("item", HelpDialogActivity.Curve);
				break;
			case R.id.rssj://入睡时间
				intent.putExtra("item", HelpDialogActivity.SleepSpeed);
				break;
			case R.id.smsjfff:
				Log.i("isleep", "fuck ---> "+v.getId());
				intent.putExtra("item", HelpDialogActivity.Sleeptotaltimer);
				break;
			case R.id.tdcs://体动次数
				intent.putExtra("item", HelpDialogActivity.BodyMovementTimes);
				break;
			case R.id.hjwd://环境温度
				intent.putExtra("item", HelpDialogActivity.Temperature);
				break;
			case R.id.hjsd://环境湿度
				intent.putExtra("item", HelpDialogActivity.Humidity);
				break;
			case R.id.jqsj:
				intent.putExtra("item", HelpDialogActivity.StartTime);
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}
}
