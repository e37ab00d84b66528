/*
 * Serializable pair of a sleep id string, empty by default, and a long start time in milliseconds,
 * default 0; the accessors do no checks.
 */
package com.jaldelin.isleep.entity.report.day;

import java.io.Serializable;

public class DayReport implements Serializable {

	/**
	 * 睡眠的ID
	 */
	private String sleepid = "";

	/**
	 * 睡眠开始时间（毫秒）
	 */
	private long sstarttime = 0;

	public String getSleepid() {
		return sleepid;
	}

	public void setSleepid(String sleepid) {
		this.sleepid = sleepid;
	}

	public long getSstarttime() {
		return sstarttime;
	}

	public void setSstarttime(long sstarttime) {
		this.sstarttime = sstarttime;
	}
}
