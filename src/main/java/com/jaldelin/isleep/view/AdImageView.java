/*
 * Behaves as a plain ImageView whose three constructors pass straight to the superclass, and also
 * carries one Ad object, stored by setAd and returned by getAd, alongside the image it shows.
 */
package com.jaldelin.isleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaldelin.isleep.entity.Ad;

public class AdImageView extends ImageView{
	private Ad ad;
	
	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public AdImageView(Context context) {
		super(context);
		
	}

	public Ad getAd() {
		return ad;
	}

	public void setAd(Ad ad) {
		this.ad = ad;
	}
	

}
