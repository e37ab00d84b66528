/*
 * Draws a sleep-stage strip from an int array, one entry per equal-width time slot. Each entry
 * from 1 to 4 selects a stage color and one of five evenly spaced grid lines. Consecutive equal
 * entries merge into one rounded bar on that line, and a dashed vertical connector joins each
 * run's end to the next run's line. setValues stores the array and schedules a redraw, and
 * onMeasure supplies the size onDraw uses.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.isleep.R;

/**
 * 睡眠曲线
 * 
 */
public class SleepCurveView extends View {

	private float width;
	private float height;

	/**
	 * Stage colors are indexed by value - 1, so every value must be 1 to 4.
	 */
	private int[] sleepLineColor;
	private int lineColor;

	private Paint mPaint;
	private int[] values;

	public SleepCurveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SleepCurveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepCurveView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);

		lineColor = getResources().getColor(R.color.report_sleep_line);
		sleepLineColor = new int[] { getResources().getColor(R.color.report_sleep_wakeup),
				getResources().getColor(R.color.report_sleep_shallow),
				getResources().getColor(R.color.report_sleep_middle), getResources().getColor(R.color.report_sleep_depth) };
	}

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (values != null && values.length > 0) {
			int topSpace = 10;
			int bottomSpace = 10;
			// Four gaps separate five lines inside the 10 px top and bottom margins, truncated to
			// whole pixels.
			int heightSpace = (int) ((height - topSpace - bottomSpace) / 4);

			// 绘制灰色线
			mPaint.setStrokeWidth(4);
			mPaint.setColor(lineColor);
			for (int i = 0; i < 5; i++) {
				canvas.drawLine(0, i * heightSpace + topSpace, width, i * heightSpace + topSpace, mPaint);
			}

			float widthSpace = width / values.length;
			for (int i = 0; i < values.length; i++) {
				// The paint is reset for each run because the connector below leaves it in dashed
				// stroke mode.
				mPaint.setStrokeWidth(1);
				mPaint.setColor(sleepLineColor[values[i] - 1]);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setPathEffect(null);

				int y = values[i] * heightSpace + topSpace;
				float left = i * widthSpace;

				while (i + 1 < values.length && values[i] == values[i + 1]) {
					i++;
				}

				float right = i * widthSpace + widthSpace;
				if (i == values.length) {
					right = width;
				}

				RectF rectF = new RectF(left, y - 8, right, y + 8);
				canvas.drawRoundRect(rectF, 8, 8, mPaint);

				if (i + 1 < values.length && values[i] != values[i + 1]) {
					int sy = values[i] * heightSpace + topSpace;
					int ey = values[i + 1] * heightSpace + topSpace;

					// 绘制虚线
					mPaint.setColor(lineColor);
					mPaint.setStrokeWidth(4);
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 10));

					Path path = new Path();
					path.moveTo(i * widthSpace + widthSpace, sy);
					path.lineTo(i * widthSpace + widthSpace, ey);
					canvas.drawPath(path, mPaint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}

}
