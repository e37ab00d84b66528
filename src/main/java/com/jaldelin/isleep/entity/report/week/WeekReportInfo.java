package com.jaldelin.isleep.entity.report.week;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 周报告的详细数据
 * 
 */
public class WeekReportInfo implements Serializable {

	/**
	 * 平均值
	 */
	private String avgvalue = "";

	/**
	 * 睡眠记录数据
	 */
	private List<ReportData> datas = new ArrayList<ReportData>();

	/**
	 * 分布
	 */
	private List<Distribution> distributions = new ArrayList<Distribution>();

	/**
	 * 睡眠评估
	 */
	private Evaluate evaluate = null;

	public String getAvgvalue() {
		return avgvalue;
	}

	public void setAvgvalue(String avgvalue) {
		this.avgvalue = avgvalue;
	}

	public List<ReportData> getDatas() {
		return datas;
	}

	public List<Distribution> getDistributions() {
		return distributions;
	}

	public Evaluate getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(Evaluate evaluate) {
		this.evaluate = evaluate;
	}

}
