/*
 * Draws a score gauge: a background bitmap, scaled down to fit the measured width, overlaid with
 * an arc whose sweep and color follow value. setValue stores the score and schedules a redraw.
 * onDraw depends on width from onMeasure; height is not recorded.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.isleep.R;

/**
 * 仪表盘
 * 
 */
public class SleepDashboardView extends View {

	private int value;
	private int[] color;

	private int width;

	private Paint mPaint;

	private Bitmap bg;
	private int space = 10;
	/**
	 * Sweep in degrees for a value of 100; onDraw starts the arc at 165 degrees.
	 */
	private int maxArc = 210;

	public SleepDashboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SleepDashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepDashboardView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(10);
		mPaint.setStyle(Paint.Style.STROKE);

		bg = BitmapFactory.decodeResource(getResources(), R.drawable.image_dashboard);

		color = new int[] { getResources().getColor(R.color.dashboard_progress_level1),
				getResources().getColor(R.color.dashboard_progress_level2),
				getResources().getColor(R.color.dashboard_progress_level3),
				getResources().getColor(R.color.dashboard_progress_level4) };
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bg != null) {
			// Scaling replaces bg and keeps its aspect ratio, leaving 10 px of space across the
			// width; later draws at the same width skip it.
			if (width < bg.getWidth()) {
				float ratio = (float) (width - space) / (float) bg.getWidth();
				bg = Bitmap.createScaledBitmap(bg, width - space, (int) (bg.getHeight() * ratio), true);
			}

			canvas.drawBitmap(bg, (width - bg.getWidth()) / 2, space / 2, new Paint());

			// The arc's oval spans the bitmap width inset by 5 px per side, and its bottom is set
			// from the bitmap width, not its height.
			RectF rectF = new RectF(width / 2 - bg.getWidth() / 2 + 5, space / 2, width / 2 + bg.getWidth() / 2 - 5,
					bg.getWidth());

			if (value >= 90) {
				mPaint.setColor(color[3]);
			} else if (value >= 76) {
				mPaint.setColor(color[2]);
			} else if (value >= 60) {
				mPaint.setColor(color[1]);
			} else {
				mPaint.setColor(color[0]);
			}
			// The sweep uses integer math: value 50 gives 210*50/100 = 105 degrees. Values below
			// 60, 60 to 75, 76 to 89 and 90 and up pick the four colors in order.
			canvas.drawArc(rectF, 165, maxArc * value / 100, false, mPaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
	}

}
