package com.jaldelin.isleep.entity.report.month;

import java.io.Serializable;

/**
 * 月报告
 * 
 */
public class MonthReport implements Serializable {

	/**
	 * 用户ID
	 */
	private String userid = "";

	/**
	 * 开始日期（yyyy-MM-dd）
	 */
	private String starttime = "";

	/**
	 * 结束日期（yyyy-MM-dd）
	 */
	private String endtime = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
