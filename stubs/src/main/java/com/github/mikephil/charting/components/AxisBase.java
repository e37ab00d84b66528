/*
 * Stand-in for MPAndroidChart v3: an axis's settings; its labels come from its value formatter.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
	private IAxisValueFormatter valueFormatter;
	private int gridColor = Color.GRAY;
	private boolean drawGridLines = true;
	private boolean drawLabels = true;
	private float granularity = 1f;
	private boolean granularityEnabled = false;
	private int labelCount = 6;
	private Float axisMinimum;
	private Float axisMaximum;

	/**
	 * The formatter set by the app, or a plain one with a decimal.
	 */
	public IAxisValueFormatter getValueFormatter() {
		if (valueFormatter == null) {
			valueFormatter = new IAxisValueFormatter() {
				private final DecimalFormat format = new DecimalFormat("0.#");

				@Override
				public String getFormattedValue(float value, AxisBase axis) {
					return format.format(value);
				}

				@Override
				public int getDecimalDigits() {
					return 1;
				}
			};
		}
		return valueFormatter;
	}

	public void setValueFormatter(IAxisValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawGridLines(boolean enabled) {
		this.drawGridLines = enabled;
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public boolean isDrawLabelsEnabled() {
		return drawLabels;
	}

	public void setDrawLabels(boolean enabled) {
		this.drawLabels = enabled;
	}

	/**
	 * The step between labels: the granularity when it is enabled, otherwise 1.
	 */
	public float getStep() {
		return granularityEnabled && granularity > 0 ? granularity : 1f;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public void setGranularityEnabled(boolean enabled) {
		this.granularityEnabled = enabled;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setLabelCount(int count, boolean force) {
		this.labelCount = count;
	}

	/**
	 * The minimum set by the app, or the given one taken from the data.
	 */
	public float getAxisMinimum(float dataMin) {
		return axisMinimum != null ? axisMinimum : dataMin;
	}

	public void setAxisMinimum(float min) {
		this.axisMinimum = min;
	}

	public float getAxisMaximum(float dataMax) {
		return axisMaximum != null ? axisMaximum : dataMax;
	}

	public void setAxisMaximum(float max) {
		this.axisMaximum = max;
	}
}
