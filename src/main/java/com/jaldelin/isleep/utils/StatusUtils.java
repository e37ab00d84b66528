/*
 * Maps device status "0" and "1" to labels; any other value gives an empty string.
 */
package com.jaldelin.isleep.utils;

public class StatusUtils {

	public static String getDeviceStatus(String status) {
		String ret = "";
		if (status.equals("0")) {
			ret = "正常";
		} else if (status.equals("1")) {
			ret = "故障";
		}
		return ret;
	}
}
