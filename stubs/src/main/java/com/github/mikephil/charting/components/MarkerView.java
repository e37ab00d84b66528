/*
 * Stand-in for MPAndroidChart v3: the view shown over a highlighted entry, inflated from the given layout.
 * The stand-in highlights nothing, so it only keeps the view and its chart.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;

public class MarkerView extends RelativeLayout {
	private Chart chart;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	public void setChartView(Chart chart) {
		this.chart = chart;
	}
}
