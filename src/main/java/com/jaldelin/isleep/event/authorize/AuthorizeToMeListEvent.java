/*
 * An EventEntity carrying a list of AuthorizeToMe entries that starts empty. The setter stores the
 * caller's list as is, and passing null replaces the empty default.
 */
package com.jaldelin.isleep.event.authorize;

import com.jaldelin.isleep.entity.auth.AuthorizeToMe;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeToMeListEvent extends EventEntity{
	private List<AuthorizeToMe> authorizes = new ArrayList<AuthorizeToMe>();

	public List<AuthorizeToMe> getAuthorizes() {
		return authorizes;
	}

	public void setAuthorizes(List<AuthorizeToMe> authorizes) {
		this.authorizes = authorizes;
	}
}
