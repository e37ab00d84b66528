package com.jaldelin.isleep.entity.zone;

import java.io.Serializable;

/**
 * 区县
 * 
 */
public class District implements Serializable {

	/**
	 * 区县代码
	 */
	private String districtcode = "";

	/**
	 * 区县名称
	 */
	private String districtname = "";

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}

}
