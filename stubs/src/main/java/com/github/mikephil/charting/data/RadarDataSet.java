/*
 * Stand-in for MPAndroidChart v3: one polygon of a radar chart.
 * The stand-in draws no legend and never highlights, so those settings do nothing.
 */
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {
	private int fillColor = 0xff8ceaff;
	private int fillAlpha = 85;

	public RadarDataSet(List<RadarEntry> entries, String label) {
		super(entries, label);
	}

	@Override
	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int color) {
		this.fillColor = color;
	}

	@Override
	public int getFillAlpha() {
		return fillAlpha;
	}

	public void setFillAlpha(int alpha) {
		this.fillAlpha = alpha;
	}

	public void setFormLineDashEffect(DashPathEffect effect) {
	}

	public void setDrawHighlightCircleEnabled(boolean enabled) {
	}

	public void setDrawHighlightIndicators(boolean enabled) {
	}
}
