/*
 * Loads the weekly report info for one user, time range and datatype. doQuery records the datatype
 * on the event and posts the query. onReciveResponse builds a WeekReportInfo from the data object,
 * then fills its nested parts by hand: the datalist array into ReportData items, the distribution
 * array into Distribution items, and evaluate into one Evaluate. A nonzero ret or any parse
 * failure flags the event instead. The single event is posted to the default EventBus in every
 * case.
 */
package com.jaldelin.isleep.function.report;

import com.jaldelin.isleep.entity.report.week.Distribution;
import com.jaldelin.isleep.entity.report.week.Evaluate;
import com.jaldelin.isleep.entity.report.week.ReportData;
import com.jaldelin.isleep.entity.report.week.WeekReportInfo;
import com.jaldelin.isleep.event.report.WeekReportInfoEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeekReportInfoFunction extends BaseFunction{
	private String fName = "WeekReportInfo";
	private WeekReportInfoEvent event = new WeekReportInfoEvent();
	
	public void doQuery(String token, String userid,String starttime,
			String endtime,String datatype){
		//数据类型
		event.setType(datatype);
		// The type is set before the request, so the response log and subscribers can tell which
		// datatype this reply belongs to; a later doQuery on the same instance overwrites it.
		List<NameValuePair> nvp = this.buildNameValuePair(token);
		nvp.add(new BasicNameValuePair("userid", userid));
		nvp.add(new BasicNameValuePair("starttime", starttime));
		nvp.add(new BasicNameValuePair("endtime", endtime));
		nvp.add(new BasicNameValuePair("datatype", datatype));
		this.doPost(fName, nvp);
	}
	
	@Override
	public void onReciveResponse(String sessionId, byte[] data){
		String content = new String(data);
		// Tags the log with the datatype, since one class serves several data types.
		print(fName + "["+event.getType()+"]"+"<<"+content+">>");
		try {
			JSONObject root = new JSONObject(content);
			int code = root.getInt("ret");
			if(code != 0){
				this.getEvent().setError(true);
				this.getEvent().setErrorCode(code);
				this.getEvent().setErrorMessage(this.getMessage(root));
			} else {
				if(!root.has("data")){
					// A success reply without data is routed to the catch block so the event is
					// flagged rather than left without info.
					throw new Exception();
				}
				JSONObject json = root.getJSONObject("data");
				// The generic converter fills only the flat fields; the nested lists and evaluate
				// are added below.
				WeekReportInfo info = (WeekReportInfo) JsonUtils.convert(json, WeekReportInfo.class, JsonUtils.Key_Type_Normal, null);
				//睡眠记录数据
				if(json.has("datalist")){
					// Each datalist item becomes a ReportData appended to the info; an empty array
					// leaves the list as created by WeekReportInfo.
					JSONArray dataList = json.getJSONArray("datalist");
					for(int i = 0;i<dataList.length();i++){
						JSONObject obj = dataList.getJSONObject(i);
						ReportData reportData = (ReportData) JsonUtils.convert(obj, ReportData.class, JsonUtils.Key_Type_Normal, null);
						info.getDatas().add(reportData);
					}
				}
				//分布
				if(json.has("distribution")){
					// Distribution entries are appended in the same order the server returns them.
					JSONArray distributionList = json.getJSONArray("distribution");
					for(int i=0; i<distributionList.length();i++){
						JSONObject obj = distributionList.getJSONObject(i);
						Distribution distribution = (Distribution) JsonUtils.convert(obj, Distribution.class, JsonUtils.Key_Type_Normal, null);
						info.getDistributions().add(distribution);
					}
				}
				//睡眠评估
				if(json.has("evaluate")){
					// evaluate is optional; when absent the info keeps whatever evaluate
					// WeekReportInfo starts with.
					JSONObject obj = json.getJSONObject("evaluate");
					Evaluate evaluate = (Evaluate) JsonUtils.convert(obj, Evaluate.class, JsonUtils.Key_Type_Normal, null);
					info.setEvaluate(evaluate);
				}
				// Set only after every nested part has parsed, so a failure in any of them leaves
				// the event without info and marked as an exception.
				event.setWeekReportInfo(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			event.setE(e);
			event.setException(true);
		}
		EventBus.getDefault().post(event);
	}

	@Override
	public EventEntity getEvent() {
		return event;
	}
}
