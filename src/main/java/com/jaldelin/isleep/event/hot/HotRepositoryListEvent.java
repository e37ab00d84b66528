/*
 * An EventEntity carrying a list of HotRepository entries that starts empty. The setter stores the
 * caller's list itself, so later changes to that list show through the getter.
 */
package com.jaldelin.isleep.event.hot;

import com.jaldelin.isleep.entity.hot.HotRepository;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class HotRepositoryListEvent extends EventEntity {

	private List<HotRepository> hotRepositories = new ArrayList<HotRepository>();

	public List<HotRepository> getHotRepositories() {
		return hotRepositories;
	}

	public void setHotRepositories(List<HotRepository> hotRepositories) {
		this.hotRepositories = hotRepositories;
	}
}
