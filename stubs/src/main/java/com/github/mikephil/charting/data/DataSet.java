/*
 * Stand-in for MPAndroidChart v3: the entries of one data set and the settings both line and radar sets take.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
	private final List<T> entries;
	private int color = Color.rgb(140, 234, 255);
	private float lineWidth = 2.5f;// dp
	private boolean drawFilled = false;
	private boolean drawValues = true;
	private IValueFormatter valueFormatter;
	private int valueTextColor = Color.BLACK;
	private float valueTextSize = 17f;// dp

	public DataSet(List<T> entries, String label) {
		this.entries = entries == null ? new ArrayList<T>() : entries;
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public T getEntryForIndex(int index) {
		return entries.get(index);
	}

	@Override
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public void setDrawFilled(boolean filled) {
		this.drawFilled = filled;
	}

	@Override
	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	@Override
	public void setDrawValues(boolean enabled) {
		this.drawValues = enabled;
	}

	/**
	 * The formatter set by the app, or a plain one with a decimal.
	 */
	@Override
	public IValueFormatter getValueFormatter() {
		if (valueFormatter == null) {
			valueFormatter = new IValueFormatter() {
				private final DecimalFormat format = new DecimalFormat("0.0");

				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
					return format.format(value);
				}
			};
		}
		return valueFormatter;
	}

	public void setValueFormatter(IValueFormatter formatter) {
		this.valueFormatter = formatter;
	}

	@Override
	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int color) {
		this.valueTextColor = color;
	}

	@Override
	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(float size) {
		this.valueTextSize = size;
	}
}
