package com.jaldelin.isleep.event.zone;

import com.jaldelin.isleep.entity.zone.District;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 区县列表
 */
public class DistrictListEvent extends EventEntity {
	private List<District> districts = new ArrayList<District>();

	public List<District> getDistricts() {
		return districts;
	}
}
