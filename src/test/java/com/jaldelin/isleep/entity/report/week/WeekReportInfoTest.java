package com.jaldelin.isleep.entity.report.week;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeekReportInfoTest {

	@Test
	public void currentIndexIsTheDistributionBarHoldingTheAverage() {
		WeekReportInfo minutes = info("24", "0-10", "10-20", "20-30", "30-40");
		assertEquals(2, minutes.getCurrentIndex("sleepSpeed"));
		// 区间的上端归下一个区间，最后一个区间含上端
		minutes.setAvgvalue("20");
		assertEquals(2, minutes.getCurrentIndex("sleepSpeed"));
		minutes.setAvgvalue("40");
		assertEquals(3, minutes.getCurrentIndex("sleepSpeed"));
		// 不在任何区间、或平均值不是数：没有“我的位置”
		minutes.setAvgvalue("55");
		assertEquals(-1, minutes.getCurrentIndex("sleepSpeed"));
		minutes.setAvgvalue("");
		assertEquals(-1, minutes.getCurrentIndex("sleepSpeed"));

		// 就寝时间：HH:mm 的平均值落在 HH:mm:ss 区间里，跨零点的区间也算
		WeekReportInfo bedtime = info("22:45", "22:00:00-22:30:00", "22:30:00-23:00:00", "23:30:00-00:00:00", "00:00:00-00:30:00");
		assertEquals(1, bedtime.getCurrentIndex("sStartTime"));
		bedtime.setAvgvalue("23:40");
		assertEquals(2, bedtime.getCurrentIndex("sStartTime"));
		bedtime.setAvgvalue("00:10");
		assertEquals(3, bedtime.getCurrentIndex("sStartTime"));
		bedtime.setAvgvalue("23:10");
		assertEquals(-1, bedtime.getCurrentIndex("sStartTime"));
	}

	private static WeekReportInfo info(String avg, String... names) {
		WeekReportInfo info = new WeekReportInfo();
		info.setAvgvalue(avg);
		for (String name : names) {
			Distribution d = new Distribution();
			d.setName(name);
			info.getDistributions().add(d);
		}
		return info;
	}
}
