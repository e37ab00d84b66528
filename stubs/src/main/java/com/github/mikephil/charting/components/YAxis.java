/*
 * Stand-in for MPAndroidChart v3: a y axis (left or right of a line chart, the radar's value axis).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

	public enum AxisDependency {
		LEFT, RIGHT
	}
}
