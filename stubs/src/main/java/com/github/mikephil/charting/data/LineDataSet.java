/*
 * Stand-in for MPAndroidChart v3: a line through its entries.
 * The stand-in never highlights and draws every set against the same range, so those settings do nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	private boolean drawCircles = true;

	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	@Override
	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public void setDrawCircles(boolean enabled) {
		this.drawCircles = enabled;
	}

	public void setAxisDependency(YAxis.AxisDependency dependency) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void setDrawVerticalHighlightIndicator(boolean enabled) {
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
	}

	public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
	}
}
