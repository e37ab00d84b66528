/*
 * An EventEntity holding a list of Attached entries, empty by default. AttachedList4HomeEvent
 * reuses this list and its accessors by extending the class.
 */
package com.jaldelin.isleep.event.family;

import com.jaldelin.isleep.entity.family.Attached;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class AttachedListEvent extends EventEntity {
	private List<Attached> attacheds = new ArrayList<Attached>();

	public List<Attached> getAttacheds() {
		return attacheds;
	}

	public void setAttacheds(List<Attached> attacheds) {
		this.attacheds = attacheds;
	}
}
