/*
 * Holds one followed person's profile and device details as a serializable bean. Each field starts
 * as an empty string or zero, and it is read and written only through its plain getter and setter,
 * with no checks on the values. The string constants give a fixed name for the class and for each
 * field.
 */
package com.jaldelin.isleep.entity.family;

import java.io.Serializable;

/**
 * 我的关注
 * 
 */
public class Attached implements Serializable {

	/**
	 * Table holds the class name. Each constant below it spells one field's name in lower case,
	 * except UserId, whose value "userId" keeps the field's camel case.
	 */
	public static final String Table = "Attached";
	public static final String Nickname = "nickname";
	public static final String Username = "username";
	public static final String Examcount = "examcount";
	public static final String Sleepdatacount = "sleepdatacount";
	public static final String Avgevaluatevalue = "avgevaluatevalue";
	public static final String Deviceimei = "deviceimei";
	public static final String Devicestatus = "devicestatus";
	public static final String Deviceid = "deviceid";
	public static final String Devicetelephone = "devicetelephone";
	public static final String Header = "header";
	public static final String UserId = "userId";

	/**
	 * 昵称
	 */
	private String nickname = "";
	
	/**
	 * 头像
	 */
	private String header = "";
	
	/**
	 * 关注人的用户名
	 */
	private String username = "";
	
	/**
	 * 关注人的用户ID
	 */
	private String userId = "";
	
	/**
	 * 检测的次数
	 */
	private int examcount = 0;
	
	/**
	 * 监测的数据个数
	 */
	private float sleepdatacount = 0;
	
	/**
	 * 平均的评估值
	 */
	private float avgevaluatevalue = 0;
	
	/**
	 * 设备的imei号
	 */
	private String deviceimei = "";
	
	/**
	 * 设备的状态
	 */
	private String devicestatus = "";
	
	/**
	 * 设备的ID
	 */
	private String deviceid = "";
	
	/**
	 * 设备的电话号码
	 */
	private String devicetelephone = "";

	/**
	 * Setters store whatever they receive, null included, so the empty-string defaults only hold
	 * until a caller passes null.
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getExamcount() {
		return examcount;
	}

	public void setExamcount(int examcount) {
		this.examcount = examcount;
	}

	/**
	 * Unlike examcount, this count is stored as a float, so callers that need a whole number must
	 * round or cast it.
	 */
	public float getSleepdatacount() {
		return sleepdatacount;
	}

	public void setSleepdatacount(float sleepdatacount) {
		this.sleepdatacount = sleepdatacount;
	}

	public float getAvgevaluatevalue() {
		return avgevaluatevalue;
	}

	public void setAvgevaluatevalue(float avgevaluatevalue) {
		this.avgevaluatevalue = avgevaluatevalue;
	}

	/**
	 * The device fields are independent strings; nothing here ties deviceid, deviceimei,
	 * devicestatus and devicetelephone together or checks their format.
	 */
	public String getDeviceimei() {
		return deviceimei;
	}

	public void setDeviceimei(String deviceimei) {
		this.deviceimei = deviceimei;
	}

	public String getDevicestatus() {
		return devicestatus;
	}

	public void setDevicestatus(String devicestatus) {
		this.devicestatus = devicestatus;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicetelephone() {
		return devicetelephone;
	}

	public void setDevicetelephone(String devicetelephone) {
		this.devicetelephone = devicetelephone;
	}

}
