package com.jaldelin.isleep.entity.zone;

import java.io.Serializable;

/**
 * 省份
 * 
 */
public class Province implements Serializable {

	/**
	 * 省份代码
	 */
	private String provincecode = "";

	/**
	 * 省份名称
	 */
	private String provincename = "";

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

}
