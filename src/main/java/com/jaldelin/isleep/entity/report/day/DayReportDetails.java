/*
 * Holds one sleep record's full detail as a flat serializable bean with nothing beyond plain
 * getters and setters. Most measured items come as a group of value, offset and text result, for
 * example sleepspeed, sleepspeedoffset and sleepspeedresult; the four sleep stages each have a
 * time and a percentage. Values that DayReportInfo wraps in objects such as Temperature or
 * SleepSpeed sit here as direct fields, so moving data between the two means copying each one
 * across. Strings default to empty and numbers to 0.
 */
package com.jaldelin.isleep.entity.report.day;

import java.io.Serializable;

public class DayReportDetails implements Serializable {

	/**
	 * 深睡百分比
	 */
	private double deeppercentage = 0;

	/**
	 * 睡眠效率
	 */
	private double sleepefficiency = 0;

	/**
	 * 睡眠的ID
	 */
	private String sleepid = "";

	/**
	 * 数据曲线
	 */
	private String curve = "";

	/**
	 * 湿度结果
	 */
	private String humidityresult = "";

	/**
	 * 湿度偏差
	 */
	private int humidityoffset = 0;

	/**
	 * 温度偏差
	 */
	private int temperatureoffset = 0;

	/**
	 * 用户ID
	 */
	private String userid = "";

	/**
	 * 浅睡时间
	 */
	private int lighttime = 0;

	/**
	 * 睡眠程度
	 */
	private double sleepdegree = 0;

	/**
	 * 评估的值
	 */
	private int evaluatevalue = 0;

	/**
	 * 曲线偏差
	 */
	private int curveoffset = 0;

	/**
	 * 睡眠开始时间偏差
	 */
	private int sstarttimeoffset = 0;

	/**
	 * 睡眠总时间偏差
	 */
	private double sleeptotaltimeoffset = 0;

	/**
	 * 温度
	 */
	private String temperature = "";

	/**
	 * 湿度
	 */
	private String humidity = "";

	/**
	 * 睡眠总时间
	 */
	private int sleeptotaltime = 0;

	/**
	 * 体动次数偏差
	 */
	private int bodymovementtimesoffset = 0;

	/**
	 * 中度百分比
	 */
	private double moderatepercentage = 0;

	/**
	 * 睡眠速度结果
	 */
	private String sleepspeedresult = "";

	/**
	 * 睡眠速度
	 */
	private int sleepspeed = 0;

	/**
	 * 睡眠总时间结果
	 */
	private String sleeptotaltimeresult = "";

	/**
	 * 曲线结果
	 */
	private String curveresult = "";

	/**
	 * 体动次数
	 */
	private int bodymovementtimes = 0;

	/**
	 * 中度时间
	 */
	private int moderatetime = 0;

	/**
	 * 浅睡百分比
	 */
	private double lightpercentage = 0;

	/**
	 * 气压
	 */
	private double pressure = 0;

	/**
	 * 设备ID
	 */
	private String deviceid = "";

	/**
	 * 睡眠开始结果
	 */
	private String sstarttimeresult = "";

	/**
	 * 温度结果
	 */
	private String temperatureresult = "";

	/**
	 * 醒着的时间
	 */
	private int waketime = 0;

	/**
	 * 醒着的百分比
	 */
	private double wakepercentage = 0;

	/**
	 * 体动次数结果
	 */
	private String bodymovementtimesresult = "";

	/**
	 * 发送时间
	 */
	private long sendtime = 0;

	/**
	 * 更新时间
	 */
	private long updatetime = 0;

	/**
	 * 开始时间
	 */
	private long sstarttime = 0;

	/**
	 * 深睡时间
	 */
	private int deeptime = 0;

	/**
	 * 睡眠速度偏差
	 */
	private int sleepspeedoffset = 0;

	/**
	 * 发送时间偏移
	 */
	private int sendtimeoffset = 0;

	/**
	 * sendtime has an offset but no matching result string, unlike the groups for speed, total
	 * time, start time, body movement, curve, temperature and humidity.
	 */
	public int getSendtimeoffset() {
		return sendtimeoffset;
	}

	public void setSendtimeoffset(int sendtimeoffset) {
		this.sendtimeoffset = sendtimeoffset;
	}

	/**
	 * The four stage percentages (deep, moderate, light, wake) are doubles while their times are
	 * ints. The class stores them independently, so a caller changing a time must update its
	 * percentage itself.
	 */
	public double getDeeppercentage() {
		return deeppercentage;
	}

	public void setDeeppercentage(double deeppercentage) {
		this.deeppercentage = deeppercentage;
	}

	public double getSleepefficiency() {
		return sleepefficiency;
	}

	public void setSleepefficiency(double sleepefficiency) {
		this.sleepefficiency = sleepefficiency;
	}

	public String getSleepid() {
		return sleepid;
	}

	public void setSleepid(String sleepid) {
		this.sleepid = sleepid;
	}

	/**
	 * curve is a single string that is not parsed here; curveoffset and curveresult are stored
	 * beside it without reference to it.
	 */
	public String getCurve() {
		return curve;
	}

	public void setCurve(String curve) {
		this.curve = curve;
	}

	public String getHumidityresult() {
		return humidityresult;
	}

	public void setHumidityresult(String humidityresult) {
		this.humidityresult = humidityresult;
	}

	/**
	 * The offsets for humidity, temperature, curve, start time, speed, body movement and send time
	 * are ints; only sleeptotaltimeoffset is a double.
	 */
	public int getHumidityoffset() {
		return humidityoffset;
	}

	public void setHumidityoffset(int humidityoffset) {
		this.humidityoffset = humidityoffset;
	}

	public int getTemperatureoffset() {
		return temperatureoffset;
	}

	public void setTemperatureoffset(int temperatureoffset) {
		this.temperatureoffset = temperatureoffset;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getLighttime() {
		return lighttime;
	}

	public void setLighttime(int lighttime) {
		this.lighttime = lighttime;
	}

	/**
	 * sleepdegree and sleepefficiency are doubles with no stated range; the setters accept any
	 * value, negatives included.
	 */
	public double getSleepdegree() {
		return sleepdegree;
	}

	public void setSleepdegree(double sleepdegree) {
		this.sleepdegree = sleepdegree;
	}

	/**
	 * evaluatevalue is an int, the same type as the score in DayReportInfo and in the home sleep
	 * values.
	 */
	public int getEvaluatevalue() {
		return evaluatevalue;
	}

	public void setEvaluatevalue(int evaluatevalue) {
		this.evaluatevalue = evaluatevalue;
	}

	public int getCurveoffset() {
		return curveoffset;
	}

	public void setCurveoffset(int curveoffset) {
		this.curveoffset = curveoffset;
	}

	public int getSstarttimeoffset() {
		return sstarttimeoffset;
	}

	public void setSstarttimeoffset(int sstarttimeoffset) {
		this.sstarttimeoffset = sstarttimeoffset;
	}

	/**
	 * As the one double offset, sleeptotaltimeoffset keeps fractional parts that the int offsets
	 * cannot hold.
	 */
	public double getSleeptotaltimeoffset() {
		return sleeptotaltimeoffset;
	}

	public void setSleeptotaltimeoffset(double sleeptotaltimeoffset) {
		this.sleeptotaltimeoffset = sleeptotaltimeoffset;
	}

	/**
	 * temperature and humidity are strings, not numbers, so any arithmetic on them needs parsing
	 * first; pressure, by contrast, is a double.
	 */
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	/**
	 * sleeptotaltime is an int whereas its offset is a double, so comparing or combining the two
	 * widens the int.
	 */
	public int getSleeptotaltime() {
		return sleeptotaltime;
	}

	public void setSleeptotaltime(int sleeptotaltime) {
		this.sleeptotaltime = sleeptotaltime;
	}

	public int getBodymovementtimesoffset() {
		return bodymovementtimesoffset;
	}

	public void setBodymovementtimesoffset(int bodymovementtimesoffset) {
		this.bodymovementtimesoffset = bodymovementtimesoffset;
	}

	public double getModeratepercentage() {
		return moderatepercentage;
	}

	public void setModeratepercentage(double moderatepercentage) {
		this.moderatepercentage = moderatepercentage;
	}

	public String getSleepspeedresult() {
		return sleepspeedresult;
	}

	public void setSleepspeedresult(String sleepspeedresult) {
		this.sleepspeedresult = sleepspeedresult;
	}

	public int getSleepspeed() {
		return sleepspeed;
	}

	public void setSleepspeed(int sleepspeed) {
		this.sleepspeed = sleepspeed;
	}

	public String getSleeptotaltimeresult() {
		return sleeptotaltimeresult;
	}

	public void setSleeptotaltimeresult(String sleeptotaltimeresult) {
		this.sleeptotaltimeresult = sleeptotaltimeresult;
	}

	public String getCurveresult() {
		return curveresult;
	}

	public void setCurveresult(String curveresult) {
		this.curveresult = curveresult;
	}

	public int getBodymovementtimes() {
		return bodymovementtimes;
	}

	public void setBodymovementtimes(int bodymovementtimes) {
		this.bodymovementtimes = bodymovementtimes;
	}

	public int getModeratetime() {
		return moderatetime;
	}

	public void setModeratetime(int moderatetime) {
		this.moderatetime = moderatetime;
	}

	public double getLightpercentage() {
		return lightpercentage;
	}

	public void setLightpercentage(double lightpercentage) {
		this.lightpercentage = lightpercentage;
	}

	/**
	 * pressure has neither an offset nor a result field.
	 */
	public double getPressure() {
		return pressure;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	/**
	 * deviceid and userid are plain strings with empty defaults; a setter given null stores null,
	 * and later getters return it.
	 */
	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getSstarttimeresult() {
		return sstarttimeresult;
	}

	public void setSstarttimeresult(String sstarttimeresult) {
		this.sstarttimeresult = sstarttimeresult;
	}

	public String getTemperatureresult() {
		return temperatureresult;
	}

	public void setTemperatureresult(String temperatureresult) {
		this.temperatureresult = temperatureresult;
	}

	public int getWaketime() {
		return waketime;
	}

	public void setWaketime(int waketime) {
		this.waketime = waketime;
	}

	public double getWakepercentage() {
		return wakepercentage;
	}

	public void setWakepercentage(double wakepercentage) {
		this.wakepercentage = wakepercentage;
	}

	public String getBodymovementtimesresult() {
		return bodymovementtimesresult;
	}

	public void setBodymovementtimesresult(String bodymovementtimesresult) {
		this.bodymovementtimesresult = bodymovementtimesresult;
	}

	/**
	 * sendtime, updatetime and sstarttime are longs, wide enough for millisecond timestamps, while
	 * sstarttimeoffset and sendtimeoffset are ints.
	 */
	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * DayReport declares the same sleepid string and long sstarttime fields.
	 */
	public long getSstarttime() {
		return sstarttime;
	}

	public void setSstarttime(long sstarttime) {
		this.sstarttime = sstarttime;
	}

	/**
	 * deeptime is declared after the other stage times but belongs with waketime, lighttime and
	 * moderatetime.
	 */
	public int getDeeptime() {
		return deeptime;
	}

	public void setDeeptime(int deeptime) {
		this.deeptime = deeptime;
	}

	public int getSleepspeedoffset() {
		return sleepspeedoffset;
	}

	public void setSleepspeedoffset(int sleepspeedoffset) {
		this.sleepspeedoffset = sleepspeedoffset;
	}

}
