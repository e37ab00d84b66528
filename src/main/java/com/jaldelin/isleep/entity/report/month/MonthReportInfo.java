/*
 * Holds six monthly series of sleep figures, each a list of month-package ReportData points that
 * pair a time label with a value. Every list starts empty, so a fresh instance reads as a month
 * with no points rather than as nulls. Each setter stores the caller's own list reference, and
 * passing null makes the matching getter return null.
 */
package com.jaldelin.isleep.entity.report.month;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthReportInfo implements Serializable{

	private List<ReportData> sleepDegree = new ArrayList<ReportData>();;//睡眠品质
	private List<ReportData> sStartTime = new ArrayList<ReportData>();;//睡眠起始时间
	private List<ReportData> bodyMovementTimes = new ArrayList<ReportData>();;//体动次数
	private List<ReportData> sleepTotalTime = new ArrayList<ReportData>();;//总睡眠
	private List<ReportData> SleepSpeed = new ArrayList<ReportData>();;//入睡时长
	private List<ReportData> deepTime = new ArrayList<ReportData>();;//深睡时长
	/**
	 * The getters hand out the live lists, so adding to a returned list changes this object's data
	 * directly.
	 */
	public List<ReportData> getSleepDegree() {
		return sleepDegree;
	}
	public void setSleepDegree(List<ReportData> sleepDegree) {
		this.sleepDegree = sleepDegree;
	}
	public List<ReportData> getsStartTime() {
		return sStartTime;
	}
	public void setsStartTime(List<ReportData> sStartTime) {
		this.sStartTime = sStartTime;
	}
	public List<ReportData> getBodyMovementTimes() {
		return bodyMovementTimes;
	}
	public void setBodyMovementTimes(List<ReportData> bodyMovementTimes) {
		this.bodyMovementTimes = bodyMovementTimes;
	}
	public List<ReportData> getSleepTotalTime() {
		return sleepTotalTime;
	}
	public void setSleepTotalTime(List<ReportData> sleepTotalTime) {
		this.sleepTotalTime = sleepTotalTime;
	}
	public List<ReportData> getSleepSpeed() {
		return SleepSpeed;
	}
	public void setSleepSpeed(List<ReportData> sleepSpeed) {
		SleepSpeed = sleepSpeed;
	}
	public List<ReportData> getDeepTime() {
		return deepTime;
	}
	public void setDeepTime(List<ReportData> deepTime) {
		this.deepTime = deepTime;
	}
	
	
	
	
	
	
	
}
