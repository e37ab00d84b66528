/*
 * Formats timestamps and durations into display strings, relative labels such as today or hours
 * ago, and week bounds.
 */
package com.jaldelin.isleep.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" text. Only a same-day time gets a relative label: an earlier
	 * hour gives the hour difference, so now 15:10 and 13:50 gives 2 hours ago; the same hour
	 * gives minutes ago or the just-now label. Otherwise the date part is returned.
	 */
	public static final String getDay(String str) {
		String[] tmp = str.split(" ");
		String[] date = tmp[0].split("-");
		String[] time = tmp[1].split(":");
		int year = Integer.parseInt(date[0]);
		int month = Integer.parseInt(date[1]);
		int day = Integer.parseInt(date[2]);
		int hour = Integer.parseInt(time[0]);
		int minute = Integer.parseInt(time[1]);

		String ret;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		if (cal.get(Calendar.YEAR) == year) {
			if (cal.get(Calendar.MONTH) == (month - 1)) {
				if (cal.get(Calendar.DAY_OF_MONTH) == day) {
					if (cal.get(Calendar.HOUR_OF_DAY) > hour) {
						ret = (cal.get(Calendar.HOUR_OF_DAY) - hour)
								+ "小时前";
					} else if (cal.get(Calendar.HOUR_OF_DAY) == hour) {
						if (cal.get(Calendar.MINUTE) > minute) {
							ret = (cal.get(Calendar.MINUTE) - minute) +  "分钟前";
						} else{
							ret = "刚刚";
						}
					}else{
						ret = "刚刚";
					}
				} else {
					ret = tmp[0];
				}
			} else {
				ret = tmp[0];
			}
		} else {
			ret = tmp[0];
		}
		// time[2] is parsed here, so input without a seconds field throws even though ret is
		// already set.
		cal.set(Calendar.YEAR, Integer.parseInt(date[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		cal.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		cal.set(Calendar.SECOND, Integer.parseInt(time[2]));
		return ret;
	}

	// time is in seconds
	public static final String getDay(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(new Date(time * 1000));

		long dayCurrent = System.currentTimeMillis() / 1000;
		if (time < dayCurrent) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(dayCurrent * 1000);
			Calendar c1 = Calendar.getInstance();
			c1.setTimeInMillis(time * 1000);
			int cy = c.get(Calendar.YEAR);
			int cm = c.get(Calendar.MONTH);
			int cd = c.get(Calendar.DAY_OF_MONTH);
			int ty = c1.get(Calendar.YEAR);
			int tm = c1.get(Calendar.MONTH);
			int td = c1.get(Calendar.DAY_OF_MONTH);

			if (cy == ty && cm == tm && cd == td) {
				str = "今天";
			} else {
				if (cy == ty) {
					if (cm == tm) {
						if ((cd - 1) == td) {
							str = "昨天";
						}
					} else {
						// Across a month boundary, lenient rollover decides: t on Jan 31 plus one
						// day becomes Feb 1, which matches a Feb 1 today. Times in a different
						// year are never labeled yesterday.
						int dd = td + 1;
						c1.set(Calendar.DAY_OF_MONTH, dd);
						if (c1.get(Calendar.MONTH) == cm && c1.get(Calendar.DAY_OF_MONTH) == cd) {
							str = "昨天";
						}
					}
				}
			}
		}
		return str;
	}

	public static String getHourMinute(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(new Date(time));
	}

	// time is in minutes
	public static String getTime(long time) {
		int hour = (int) (time / 60);
		int minute = (int) (time - hour * 60);
		String str;
		if (hour < 10) {
			str = "0" + hour;
		} else {
			str = hour + "";
		}
		str = str + ":";
		if (minute < 10) {
			str = str + "0" + minute;
		} else {
			str = str + minute;
		}
		return str;
	}

	public static String getTime4History(long time){
		int hour = (int) (time / 60);
		int minute = (int) (time - hour * 60);
		// Minutes become tenths of an hour, truncated: 125 gives 2.0h and 90 gives 1.5h.
		return hour + "." + minute * 10 / 60 + "h";
	}
	public static String getAmPm(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String str;
		if (cal.get(Calendar.HOUR_OF_DAY) >= 12) {
			str = "PM";
		} else {
			str = "AM";
		}
		return str;
	}

	/**
	 * Parses minutes, dropping the fraction, into hour and minute strings: "135.7" gives 2 and 15.
	 * Unparsable input returns null.
	 */
	public static String[] getSleepTotalTime(String time) {
		String[] str = null;
		try {
			float tim = Float.parseFloat(time);
			int hour = 0;
			int minute;
			if (tim >= 60) {
				hour = (int) (tim / 60);
				minute = (int) (tim - hour * 60);
			} else {
				minute = (int) tim;
			}
			str = new String[] { String.valueOf(hour), String.valueOf(minute) };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Performs the same split as getSleepTotalTime.
	 */
	public static String[] getSleepSpeed(String time) {
		String[] str = null;
		try {
			float tim = Float.parseFloat(time);
			int hour = 0;
			int minute;
			if (tim >= 60) {
				hour = (int) (tim / 60);
				minute = (int) (tim - hour * 60);
			} else {
				minute = (int) tim;
			}
			str = new String[] { String.valueOf(hour), String.valueOf(minute) };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * Moves to the Monday of the week containing date, keeping the time of day.
	 */
	public static Date getFirstDayOfWeek(Date date) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return c.getTime();
	}

	/**
	 * Under the same Monday-first week, uses Monday plus six as the end of the week.
	 */
	public static Date getLastDayOfWeek(Date date) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
		return c.getTime();
	}
}
