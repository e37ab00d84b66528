package com.jaldelin.isleep.entity.zone;

import java.io.Serializable;

/**
 * 城市
 * 
 */
public class City implements Serializable {

	/**
	 * 城市代码
	 */
	private String citycode = "";

	/**
	 * 城市名称
	 */
	private String cityname = "";

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

}
