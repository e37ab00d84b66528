package com.jaldelin.isleep.utils;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;

public class TimeUtilsTest {

	@Test
	public void dayBeforeTodaysDayInAnEarlierMonthIsItsDateNotYesterday() {
		LocalDate today = LocalDate.now();
		// 今年一月里“日”比今天小一的那天（今天是1日时为1月31日）；只在它正是昨天时显示“昨天”
		LocalDate day = LocalDate.of(today.getYear(), 1, today.getDayOfMonth() > 1 ? today.getDayOfMonth() - 1 : 31);
		String expected = day.equals(today.minusDays(1)) ? "昨天" : day.toString();
		assertEquals(expected, TimeUtils.getDay(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond()));
	}
}
