/*
 * An EventEntity carrying a list of MyAuthorize entries that starts empty. The setter keeps the
 * caller's list reference, so passing null leaves the getter returning null.
 */
package com.jaldelin.isleep.event.authorize;

import com.jaldelin.isleep.entity.auth.MyAuthorize;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class MyAuthorizeListEvent extends EventEntity {
	private List<MyAuthorize> authorizes = new ArrayList<MyAuthorize>();

	public List<MyAuthorize> getAuthorizes() {
		return authorizes;
	}

	public void setAuthorizes(List<MyAuthorize> authorizes) {
		this.authorizes = authorizes;
	}
}
