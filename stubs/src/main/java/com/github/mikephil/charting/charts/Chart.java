/*
 * Stand-in for MPAndroidChart v3 (com.github.mikephil.charting, a chart renderer no registry here serves):
 * a view that draws its data plainly; touch, markers, zoom and animation are left out, so their settings do nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
	protected T data;
	protected final XAxis xAxis = new XAxis();
	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Description description = new Description();
	private final Legend legend = new Legend();
	private String noDataText = "No chart data available.";

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	/**
	 * Drops the data; the chart then shows its no-data text.
	 */
	public void clear() {
		this.data = null;
		invalidate();
	}

	public Description getDescription() {
		return description;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDrawMarkers(boolean enabled) {
	}

	public void setMarker(MarkerView marker) {
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewPortHandler.getContentRect().set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		if (data == null || data.getDataSets().isEmpty()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextSize(dp(12));
			canvas.drawText(noDataText, (getWidth() - paint.measureText(noDataText)) / 2, getHeight() / 2f, paint);
			return;
		}
		drawData(canvas);
	}

	/**
	 * Draws the data sets, their values and the axes' labels.
	 */
	protected abstract void drawData(Canvas canvas);
}
