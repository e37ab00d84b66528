/*
 * Stand-in for MPAndroidChart v3: the data sets a chart draws.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
	private final List<T> dataSets;

	public ChartData(List<T> dataSets) {
		this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public void setDrawValues(boolean enabled) {
		for (T set : dataSets) {
			set.setDrawValues(enabled);
		}
	}
}
