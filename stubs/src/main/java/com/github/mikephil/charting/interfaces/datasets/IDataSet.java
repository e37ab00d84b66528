/*
 * Stand-in for MPAndroidChart v3: what a chart reads from a data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

	int getEntryCount();

	T getEntryForIndex(int index);

	int getColor();

	float getLineWidth();

	boolean isDrawValuesEnabled();

	void setDrawValues(boolean enabled);

	IValueFormatter getValueFormatter();

	int getValueTextColor();

	float getValueTextSize();
}
