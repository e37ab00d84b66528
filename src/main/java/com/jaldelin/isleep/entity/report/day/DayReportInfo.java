/*
 * Summarises one night: four stage times as ints, four stage percentages as doubles, a curve
 * string and a score. It also holds six wrapper objects (start, end, temperature, humidity, body
 * movement and sleep speed), each extending DayReportInfoItem. Scalars default to 0 or empty, but
 * every wrapper starts null until its setter runs, so readers must check for null before calling
 * the wrapper's getter.
 */
package com.jaldelin.isleep.entity.report.day;

import java.io.Serializable;

/**
 * 睡眠概括
 * 
 * 
 */
public class DayReportInfo implements Serializable {

	/**
	 * 醒着时间
	 */
	private int wakeTime = 0;

	/**
	 * 浅睡时间
	 */
	private int lightTime = 0;

	/**
	 * 中睡时间
	 */
	private int moderateTime = 0;

	/**
	 * 深睡时间
	 */
	private int deepTime = 0;

	/**
	 * 清醒百分比
	 */
	private double wakePercentage = 0;

	/**
	 * 浅睡百分比
	 */
	private double lightPercentage = 0;

	/**
	 * 中睡百分比
	 */
	private double moderatePercentage = 0;

	/**
	 * 深睡百分比
	 */
	private double deepPercentage = 0;

	/**
	 * 数据曲线
	 */
	private String curve = "";

	/**
	 * 睡眠结束时间
	 */
	private SEndTime sEndTime = null;

	/**
	 * 睡眠开始时间
	 */
	private SStartTime sStartTime = null;

	/**
	 * 环境温度
	 */
	private Temperature temperature = null;

	/**
	 * 环境湿度
	 */
	private Humidity humidity = null;

	/**
	 * 体动次数
	 */
	private BodyMovementTimes bodyMovementTimes = null;

	/**
	 * 睡眠速度
	 */
	private SleepSpeed sleepSpeed = null;

	/**
	 * 睡眠评估值
	 */
	private int evaluateValue = 0;

	/**
	 * Times are ints and the matching percentages are doubles; they are stored separately, and
	 * nothing recalculates one from the other.
	 */
	public int getWakeTime() {
		return wakeTime;
	}

	public void setWakeTime(int wakeTime) {
		this.wakeTime = wakeTime;
	}

	public int getLightTime() {
		return lightTime;
	}

	public void setLightTime(int lightTime) {
		this.lightTime = lightTime;
	}

	public int getModerateTime() {
		return moderateTime;
	}

	public void setModerateTime(int moderateTime) {
		this.moderateTime = moderateTime;
	}

	public int getDeepTime() {
		return deepTime;
	}

	public void setDeepTime(int deepTime) {
		this.deepTime = deepTime;
	}

	public double getWakePercentage() {
		return wakePercentage;
	}

	public void setWakePercentage(double wakePercentage) {
		this.wakePercentage = wakePercentage;
	}

	public double getLightPercentage() {
		return lightPercentage;
	}

	public void setLightPercentage(double lightPercentage) {
		this.lightPercentage = lightPercentage;
	}

	public double getModeratePercentage() {
		return moderatePercentage;
	}

	public void setModeratePercentage(double moderatePercentage) {
		this.moderatePercentage = moderatePercentage;
	}

	public double getDeepPercentage() {
		return deepPercentage;
	}

	public void setDeepPercentage(double deepPercentage) {
		this.deepPercentage = deepPercentage;
	}

	public String getCurve() {
		return curve;
	}

	public void setCurve(String curve) {
		this.curve = curve;
	}

	/**
	 * These accessors use a lower-case s prefix (getsEndTime, setsEndTime) that follows the field
	 * name sEndTime; the wrapper's own getter is also getsEndTime and returns a long.
	 */
	public SEndTime getsEndTime() {
		return sEndTime;
	}

	public void setsEndTime(SEndTime sEndTime) {
		this.sEndTime = sEndTime;
	}

	/**
	 * The start wrapper uses the same naming. Reading the start milliseconds is
	 * getsStartTime().getsStartTime(), which throws a NullPointerException if the wrapper was
	 * never set.
	 */
	public SStartTime getsStartTime() {
		return sStartTime;
	}

	public void setsStartTime(SStartTime sStartTime) {
		this.sStartTime = sStartTime;
	}

	/**
	 * Temperature and Humidity hold their readings as strings, while BodyMovementTimes and
	 * SleepSpeed hold ints.
	 */
	public Temperature getTemperature() {
		return temperature;
	}

	public void setTemperature(Temperature temperature) {
		this.temperature = temperature;
	}

	public Humidity getHumidity() {
		return humidity;
	}

	public void setHumidity(Humidity humidity) {
		this.humidity = humidity;
	}

	public BodyMovementTimes getBodyMovementTimes() {
		return bodyMovementTimes;
	}

	public void setBodyMovementTimes(BodyMovementTimes bodyMovementTimes) {
		this.bodyMovementTimes = bodyMovementTimes;
	}

	public SleepSpeed getSleepSpeed() {
		return sleepSpeed;
	}

	public void setSleepSpeed(SleepSpeed sleepSpeed) {
		this.sleepSpeed = sleepSpeed;
	}

	/**
	 * evaluateValue is a plain int kept beside the wrappers, not wrapped like the items above.
	 */
	public int getEvaluateValue() {
		return evaluateValue;
	}

	public void setEvaluateValue(int evaluateValue) {
		this.evaluateValue = evaluateValue;
	}

}
