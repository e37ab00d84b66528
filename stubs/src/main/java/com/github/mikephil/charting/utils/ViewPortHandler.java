/*
 * Stand-in for MPAndroidChart v3: the chart's drawing area, handed to value formatters.
 * The stand-in draws without zoom or scroll, so it only keeps the content area's bounds.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
	private final RectF contentRect = new RectF();

	public RectF getContentRect() {
		return contentRect;
	}
}
