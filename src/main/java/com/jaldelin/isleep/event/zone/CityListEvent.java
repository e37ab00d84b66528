package com.jaldelin.isleep.event.zone;

import com.jaldelin.isleep.entity.zone.City;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 城市列表
 */
public class CityListEvent extends EventEntity {
	private List<City> cities = new ArrayList<City>();

	public List<City> getCities() {
		return cities;
	}
}
