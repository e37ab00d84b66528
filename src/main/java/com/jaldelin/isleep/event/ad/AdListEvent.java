package com.jaldelin.isleep.event.ad;

import com.jaldelin.isleep.entity.Ad;
import com.fennoza.android.framework.entity.EventEntity;

/**
 * Description: 广告
 */
public class AdListEvent extends EventEntity {
	private Ad ad = null;

	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}
}
