/*
 * Stand-in for MPAndroidChart v3: a line through its entries, with the settings the app gives it kept.
 * The stand-in never highlights, so the highlight settings are only kept.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
	private boolean drawCircles = true;
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private boolean highlightEnabled = true;
	private boolean drawVerticalHighlight = true;
	private boolean drawHorizontalHighlight = true;
	private float[] highlightDash;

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
		this.axisDependency = dependency;
	}

	public void setHighlightEnabled(boolean enabled) {
		this.highlightEnabled = enabled;
	}

	public void setDrawVerticalHighlightIndicator(boolean enabled) {
		this.drawVerticalHighlight = enabled;
	}

	public void setDrawHorizontalHighlightIndicator(boolean enabled) {
		this.drawHorizontalHighlight = enabled;
	}

	public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
		this.highlightDash = new float[] { lineLength, spaceLength, phase };
	}
}
