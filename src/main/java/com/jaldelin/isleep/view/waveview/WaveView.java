package com.jaldelin.isleep.view.waveview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.isleep.R;

/**
 * 水波进度：圆内的水波涨到 progress/max 的高度
 * 
 */
public class WaveView extends View {

	public static final int SPEED_NORMAL = 2;

	public static final String MODE_CIRCLE = "circle";

	private int backgroudColor;
	private int waveColor;
	private int strokeColor;
	private long max = 100;
	private int progress = 0;
	private int speed = SPEED_NORMAL;
	private String mode = MODE_CIRCLE;

	/**
	 * 水波的相位（像素），每次绘制按速度前移
	 */
	private float phase = 0;

	private Paint mPaint;
	private Path path = new Path();

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public WaveView(Context context) {
		super(context);
		init(null);
	}

	private void init(AttributeSet attrs) {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
		backgroudColor = a.getColor(R.styleable.WaveView_backgroudColor, getResources().getColor(R.color.wave_background));
		waveColor = a.getColor(R.styleable.WaveView_progressColor, getResources().getColor(R.color.wave_progress));
		strokeColor = a.getColor(R.styleable.WaveView_strokeColor, getResources().getColor(R.color.wave_progress));
		max = a.getInt(R.styleable.WaveView_max, (int) max);
		progress = a.getInt(R.styleable.WaveView_progress, progress);
		a.recycle();
	}

	public void setMax(long max) {
		this.max = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setWaveColor(int color) {
		this.waveColor = color;
		postInvalidate();
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * @param mode "circle" 圆形
	 */
	public void setMode(String mode) {
		this.mode = mode;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = Math.min(width, height) / 2f - 2;

		canvas.save();
		path.reset();
		if (MODE_CIRCLE.equals(mode)) {
			path.addCircle(cx, cy, radius, Path.Direction.CW);
		}
		canvas.clipPath(path);

		// 底色
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(backgroudColor);
		canvas.drawRect(0, 0, width, height, mPaint);

		// 水波：正弦曲线以下的部分
		float ratio = max > 0 ? Math.min(1f, Math.max(0f, (float) progress / max)) : 0;
		float level = height - height * ratio;
		float amplitude = height / 30f;
		path.reset();
		path.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			path.lineTo(x, level + amplitude * (float) Math.sin((x + phase) * 2 * Math.PI / width));
		}
		path.lineTo(width, height);
		path.close();
		mPaint.setColor(waveColor);
		canvas.drawPath(path, mPaint);
		canvas.restore();

		// 边框
		if (MODE_CIRCLE.equals(mode)) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(2);
			mPaint.setColor(strokeColor);
			canvas.drawCircle(cx, cy, radius, mPaint);
		}

		phase = (phase + speed * 2) % width;
		postInvalidateDelayed(30);
	}
}
