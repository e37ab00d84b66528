/*
 * Stand-in for MPAndroidChart v3: a radar chart's data set (one polygon).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {

	boolean isDrawFilledEnabled();

	int getFillColor();

	int getFillAlpha();
}
