/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting, a chart renderer no registry here serves):
 * the formatter an axis asks for each of its labels.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

	String getFormattedValue(float value, AxisBase axis);

	int getDecimalDigits();
}
