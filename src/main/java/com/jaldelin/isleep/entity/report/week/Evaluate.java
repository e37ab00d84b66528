package com.jaldelin.isleep.entity.report.week;

import com.jaldelin.isleep.entity.report.day.DayReportInfoItem;

/**
 * 睡眠评估：评估结果及其颜色，加上评估值
 * 
 */
public class Evaluate extends DayReportInfoItem {

	/**
	 * 评估值
	 */
	private int proposal = 0;

	public int getProposal() {
		return proposal;
	}

	public void setProposal(int proposal) {
		this.proposal = proposal;
	}

}
