/*
 * Stand-in for MPAndroidChart v3: one value of a radar data set (its axis is its place in the set).
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

	public RadarEntry(float value) {
		super(0f, value);
	}
}
