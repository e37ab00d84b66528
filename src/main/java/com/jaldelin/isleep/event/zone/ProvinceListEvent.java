package com.jaldelin.isleep.event.zone;

import com.jaldelin.isleep.entity.zone.Province;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 省份列表
 */
public class ProvinceListEvent extends EventEntity {
	private List<Province> provinces = new ArrayList<Province>();

	public List<Province> getProvinces() {
		return provinces;
	}
}
