/*
 * An EventEntity carrying a list of HotEvaluate entries that starts empty. The setter keeps the
 * caller's reference, and passing null leaves the getter returning null.
 */
package com.jaldelin.isleep.event.hot;

import com.jaldelin.isleep.entity.hot.HotEvaluate;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class HotEvaluateListEvent extends EventEntity {

	private List<HotEvaluate> hotEvaluates = new ArrayList<HotEvaluate>();

	public List<HotEvaluate> getHotEvaluates() {
		return hotEvaluates;
	}

	public void setHotEvaluates(List<HotEvaluate> hotEvaluates) {
		this.hotEvaluates = hotEvaluates;
	}
}
