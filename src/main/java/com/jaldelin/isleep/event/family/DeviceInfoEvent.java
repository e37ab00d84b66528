/*
 * An EventEntity holding a single Attached entry, which stays null until the setter is called.
 */
package com.jaldelin.isleep.event.family;

import com.jaldelin.isleep.entity.family.Attached;
import com.fennoza.android.framework.entity.EventEntity;

public class DeviceInfoEvent extends EventEntity {

	private Attached attached;

	public Attached getAttached() {
		return attached;
	}

	public void setAttached(Attached attached) {
		this.attached = attached;
	}
}
