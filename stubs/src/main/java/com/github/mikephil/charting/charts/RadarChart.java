/*
 * Stand-in for MPAndroidChart v3: a radar chart drawn plainly, its web, one polygon per data set,
 * and the axes' names from the app's x-axis formatter.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends Chart<RadarData> {
	private final YAxis yAxis = new YAxis();
	private float webLineWidth = 2.5f;// dp
	private float webLineWidthInner = 1.5f;// dp
	private int webColor = Color.rgb(122, 122, 122);
	private int webColorInner = Color.rgb(122, 122, 122);
	private int webAlpha = 150;

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	public void setWebLineWidth(float width) {
		this.webLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		this.webLineWidthInner = width;
	}

	public void setWebColor(int color) {
		this.webColor = color;
	}

	public void setWebColorInner(int color) {
		this.webColorInner = color;
	}

	public void setWebAlpha(int alpha) {
		this.webAlpha = alpha;
	}

	@Override
	protected void drawData(Canvas canvas) {
		int count = 0;
		float dataMax = 0;
		for (IRadarDataSet set : data.getDataSets()) {
			count = Math.max(count, set.getEntryCount());
			for (int i = 0; i < set.getEntryCount(); i++) {
				dataMax = Math.max(dataMax, set.getEntryForIndex(i).getY());
			}
		}
		if (count < 3) {
			return;
		}
		float min = yAxis.getAxisMinimum(0f);
		float max = yAxis.getAxisMaximum(dataMax);
		if (max <= min) {
			max = min + 1;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - dp(xAxis.getTextSize()) * 3;

		// the web: spokes, then a ring per label
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(webColor);
		paint.setAlpha(webAlpha);
		paint.setStrokeWidth(dp(webLineWidth));
		for (int i = 0; i < count; i++) {
			canvas.drawLine(cx, cy, pointX(cx, radius, i, count), pointY(cy, radius, i, count), paint);
		}
		paint.setColor(webColorInner);
		paint.setAlpha(webAlpha);
		paint.setStrokeWidth(dp(webLineWidthInner));
		int rings = Math.max(1, yAxis.getLabelCount());
		for (int r = 1; r <= rings; r++) {
			canvas.drawPath(polygon(cx, cy, radius * r / rings, null, count, min, max), paint);
		}

		// the polygons
		for (IRadarDataSet set : data.getDataSets()) {
			Path path = polygon(cx, cy, radius, set, count, min, max);
			if (set.isDrawFilledEnabled()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getFillColor());
				paint.setAlpha(set.getFillAlpha());
				canvas.drawPath(path, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(dp(set.getLineWidth()));
			canvas.drawPath(path, paint);
		}

		// the values and the axes' names
		paint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < data.getDataSets().size(); s++) {
			IRadarDataSet set = data.getDataSets().get(s);
			if (!set.isDrawValuesEnabled()) {
				continue;
			}
			paint.setColor(set.getValueTextColor());
			paint.setTextSize(dp(set.getValueTextSize()));
			for (int i = 0; i < set.getEntryCount(); i++) {
				RadarEntry e = set.getEntryForIndex(i);
				float r = radius * (e.getY() - min) / (max - min);
				String value = set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler);
				canvas.drawText(value, pointX(cx, r, i, count), pointY(cy, r, i, count), paint);
			}
		}
		if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
			paint.setColor(xAxis.getTextColor());
			paint.setTextSize(dp(xAxis.getTextSize()));
			float r = radius + dp(xAxis.getTextSize());
			for (int i = 0; i < count; i++) {
				String label = xAxis.getValueFormatter().getFormattedValue(i, xAxis);
				canvas.drawText(label, pointX(cx, r, i, count) - paint.measureText(label) / 2,
						pointY(cy, r, i, count) + dp(xAxis.getTextSize()) / 2, paint);
			}
		}
	}

	/**
	 * A data set's polygon, or with no set a regular one of the given radius.
	 */
	private Path polygon(float cx, float cy, float radius, IRadarDataSet set, int count, float min, float max) {
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			float r = radius;
			if (set != null) {
				float value = i < set.getEntryCount() ? set.getEntryForIndex(i).getY() : min;
				r = radius * (value - min) / (max - min);
			}
			if (i == 0) {
				path.moveTo(pointX(cx, r, i, count), pointY(cy, r, i, count));
			} else {
				path.lineTo(pointX(cx, r, i, count), pointY(cy, r, i, count));
			}
		}
		path.close();
		return path;
	}

	// axis i points up at 0 and turns clockwise
	private float pointX(float cx, float r, int i, int count) {
		return cx + r * (float) Math.sin(2 * Math.PI * i / count);
	}

	private float pointY(float cy, float r, int i, int count) {
		return cy - r * (float) Math.cos(2 * Math.PI * i / count);
	}
}
