/*
 * Checks sleep sample lists for low values and for stale data.
 */
package com.jaldelin.isleep.utils;

import com.jaldelin.isleep.view.sleep.ISleepValue;

import java.util.Calendar;
import java.util.List;

public class SleepDataUtils {

	public static boolean isAbnormal(List<ISleepValue> data){
		boolean ret = false;
		if (data != null && !data.isEmpty()) {
			ret = true;
			for (ISleepValue val : data) {
				// True only if every value is below 64; null or empty lists give false.
				ret &= val.getValue() < 64;
			}
		}
		return ret;
	}
	
	public static boolean isThreeDayAbnormal(List<ISleepValue> data){
		boolean ret = false;
		if (data != null && !data.isEmpty()) {
			ISleepValue value = data.get(data.size() - 1);
			long day = value.getTime();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// The cutoff is 20:00 three days ago, with minutes and seconds kept from now; ret is
			// true when the last sample is older than that.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 3);
			c.set(Calendar.HOUR_OF_DAY, 20);
			ret = day < c.getTimeInMillis();
		}
		return ret;
	}
}
