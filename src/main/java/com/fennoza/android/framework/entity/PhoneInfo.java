package com.fennoza.android.framework.entity;

/**
 * 手机信息
 * 
 */
public class PhoneInfo {

	/**
	 * 设备的imei号
	 */
	private String imei = "";

	/**
	 * 用户的imsi号
	 */
	private String imsi = "";

	/**
	 * 手机号码
	 */
	private String msisdn = "";

	/**
	 * 手机型号
	 */
	private String model = "";

	/**
	 * 手机品牌
	 */
	private String brand = "";

	/**
	 * SDK版本
	 */
	private String sdk = "";

	/**
	 * 系统版本
	 */
	private String release = "";

	/**
	 * 系统的增量版本
	 */
	private String incremental = "";

	/**
	 * 屏幕宽度
	 */
	private int width = 0;

	/**
	 * 屏幕高度
	 */
	private int height = 0;

	/**
	 * 应用的版本
	 */
	private String version = "";

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setIncremental(String incremental) {
		this.incremental = incremental;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
