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

	/**
	 * Description: 平均值所在的分布区间（“我的位置”）
	 * @param type 数据类型，sStartTime 的区间和平均值为时间（HH:mm:ss-HH:mm:ss、HH:mm），其余为数值
	 * @return 区间下标，平均值不在任何区间内时返回 -1
	 */
	public int getCurrentIndex(String type) {
		try {
			boolean time = "sStartTime".equals(type);
			double value = toValue(avgvalue, time);
			for (int i = 0; i < distributions.size(); i++) {
				String[] area = distributions.get(i).getName().split("-");
				double start = toValue(area[0], time);
				double end = toValue(area[1], time);
				// 区间含下端不含上端（与服务器的分布一致），最后一个区间含上端
				boolean belowEnd = value < end || (i == distributions.size() - 1 && value == end);
				if (start <= end ? (value >= start && belowEnd) : (value >= start || belowEnd)) {
					// 跨零点的时间区间（如 23:30:00-00:30:00）
					return i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 数值原样返回；时间换算为当天的秒数
	 */
	private double toValue(String str, boolean time) {
		if (!time) {
			return Double.parseDouble(str.trim());
		}
		String[] parts = str.trim().split(":");
		double seconds = 0;
		for (int i = 0; i < 3; i++) {
			seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
		}
		return seconds;
	}

}
