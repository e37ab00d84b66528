/*
 * Stand-in for MPAndroidChart v3: a line chart drawn plainly, its lines through the entries, the values
 * and the x labels from the app's formatters, the y labels (when their axis is enabled) likewise.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawBorders(boolean enabled) {
	}

	@Override
	protected void drawData(Canvas canvas) {
		// the range of the entries
		float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets()) {
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				yMin = Math.min(yMin, e.getY());
				yMax = Math.max(yMax, e.getY());
			}
		}
		if (xMin > xMax) {
			return;
		}
		xMin = xAxis.getAxisMinimum(xMin);
		xMax = Math.max(xAxis.getAxisMaximum(xMax), xMin + 1);
		if (yMax == yMin) {
			yMax = yMin + 1;
		}

		// the content area, with room for the labels
		RectF content = viewPortHandler.getContentRect();
		float labelHeight = dp(xAxis.getTextSize()) + dp(8);
		boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
		RectF area = new RectF(content.left + dp(16), content.top + dp(16), content.right - dp(16), content.bottom - dp(16));
		if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
			area.top += labelHeight;
		} else if (xLabels) {
			area.bottom -= labelHeight;
		}
		if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
			area.left += dp(32);
		}
		if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
			area.right -= dp(32);
		}

		// x axis: grid lines and labels at each step
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dp(xAxis.getTextSize()));
		for (float x = xMin; x <= xMax; x += xAxis.getStep()) {
			float px = area.left + (x - xMin) / (xMax - xMin) * area.width();
			if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
				paint.setColor(xAxis.getGridColor());
				paint.setStrokeWidth(1);
				canvas.drawLine(px, area.top, px, area.bottom, paint);
			}
			if (xLabels) {
				String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
				float py = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? area.top - dp(8) : area.bottom + labelHeight;
				paint.setColor(xAxis.getTextColor());
				canvas.drawText(label, px - paint.measureText(label) / 2, py, paint);
			}
		}

		// y axes: labels spread over the range
		drawYLabels(canvas, axisLeft, area, yMin, yMax, area.left - dp(4));
		drawYLabels(canvas, axisRight, area, yMin, yMax, area.right + dp(4));

		// the lines, circles and values
		for (int s = 0; s < data.getDataSets().size(); s++) {
			ILineDataSet set = data.getDataSets().get(s);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				float px = area.left + (e.getX() - xMin) / (xMax - xMin) * area.width();
				float py = area.bottom - (e.getY() - yMin) / (yMax - yMin) * area.height();
				paint.setColor(set.getColor());
				paint.setStrokeWidth(dp(set.getLineWidth()));
				if (i > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				if (set.isDrawCirclesEnabled()) {
					canvas.drawCircle(px, py, dp(4), paint);
				}
				if (set.isDrawValuesEnabled()) {
					String value = set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler);
					paint.setColor(set.getValueTextColor());
					paint.setTextSize(dp(set.getValueTextSize()));
					canvas.drawText(value, px - paint.measureText(value) / 2, py - dp(6), paint);
				}
				lastX = px;
				lastY = py;
			}
		}
	}

	private void drawYLabels(Canvas canvas, YAxis axis, RectF area, float yMin, float yMax, float x) {
		if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelCount() < 2) {
			return;
		}
		float min = axis.getAxisMinimum(yMin);
		float max = axis.getAxisMaximum(yMax);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(dp(axis.getTextSize()));
		for (int i = 0; i < axis.getLabelCount(); i++) {
			float value = min + (max - min) * i / (axis.getLabelCount() - 1);
			String label = axis.getValueFormatter().getFormattedValue(value, axis);
			float py = area.bottom - (value - yMin) / (yMax - yMin) * area.height();
			float px = axis == axisLeft ? x - paint.measureText(label) : x;
			canvas.drawText(label, px, py, paint);
		}
	}
}
