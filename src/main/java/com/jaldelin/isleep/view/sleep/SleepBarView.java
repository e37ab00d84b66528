/*
 * Draws a bar chart of Distribution values. setValue stores the list, the selected index and the
 * tip strings, then schedules a redraw; onMeasure records the view size; onDraw lays everything
 * out from those fields. onDraw picks a rounded axis step from the largest value and draws one
 * rounded bar per item, with the selected bar in the foreground color. It then labels the left
 * axis and up to four bars along the bottom, and draws a speech-bubble tip above the selected bar.
 * With a null or empty list, only a centered no-data message is drawn.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.entity.report.week.Distribution;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepBarView extends View {

	private int width;

	private int height;

	/**
	 * onDraw overwrites this with the width of the top axis label, so the initial value matters
	 * only before the first draw.
	 */
	private float leftLabelWidth = 150;// 左侧的部分label所占的宽度

	private float bottomLabelHeight = 100;// 底部的label所占的高度

	private float topHeight = 50;// 顶部的留白

	private int marginLeft = 50;
	private int marginRight = 100;

	private int txtColor;
	private int bgColor;
	private int fgColor;
	private int nodataColor;

	private int tipsBgColor;
	private int tipsTxtColor;

	private Paint mPaint;

	private List<Distribution> distributions;
	/**
	 * Index of the highlighted bar whose rect anchors the tip box; -1 or any out-of-range index
	 * highlights nothing and suppresses the tip.
	 */
	private int currentPosition;

	private String nodata = "No chart data available.";
	/**
	 * Text sizes in sp for the three tip strings: the position line, the percent, and the level
	 * drawn after the percent.
	 */
	private int[] tipsSizeSp = new int[] { 12, 20, 10 };

	private String[] tips;
	/**
	 * The four-argument setValue and setNullValue leave this unchanged, so it stays in effect
	 * until the five-argument overload replaces it.
	 */
	private String type;

	private int nodataTextSizeSp = 12;

	private boolean needToHour = false;

	public SleepBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SleepBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepBarView(Context context) {
		super(context);
		init();
	}

	/**
	 * 
	 * @param currentIndex
	 *            当前选中的item下标
	 * @param tips
	 *            三个元素,依次代表：position（你大于XX%的人）、percent(百分比 30%)、level(浅睡，深睡)
	 */
	public void setValue(List<Distribution> distributions, int currentIndex, String[] tips, boolean needToHour,
			String type) {
		this.type = type;
		setValue(distributions, currentIndex, tips, needToHour);
	}

	public void setValue(List<Distribution> distributions, int currentIndex, String[] tips, boolean needToHour) {
		this.distributions = distributions;
		currentPosition = currentIndex;
		this.tips = tips;
		this.needToHour = needToHour;
		// postInvalidate allows calling from a non-UI thread; the stored fields are only read
		// later, in onDraw.
		postInvalidate();
	}

	/**
	 * Clears the data so the next draw shows the no-data message; type and needToHour keep their
	 * values.
	 */
	public void setNullValue() {
		this.distributions = null;
		this.tips = null;
		currentPosition = -1;
		postInvalidate();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		txtColor = getResources().getColor(R.color.sleep_bar_txt);
		bgColor = getResources().getColor(R.color.sleep_bar_bg);
		fgColor = getResources().getColor(R.color.sleep_bar_fg);
		tipsBgColor = getResources().getColor(R.color.sleep_bar_tips_bg);
		tipsTxtColor = getResources().getColor(R.color.white);
		nodataColor = getResources().getColor(R.color.chart_nodata_txt);
	}

	/**
	 * 提示框的高度
	 */
	private int getTipsHeight() {
		if (tips == null || tips.length != 3) {
			return 0;
		}
		// Two text lines at the first two tip sizes, plus 20 px top padding, 20 px bottom padding
		// and 10 px between the lines, matching the offsets onDraw uses to place the tip text.
		return (int) (ViewUtils.sp2px(getContext(), tipsSizeSp[0]) + ViewUtils.sp2px(getContext(), tipsSizeSp[1]) + 20
				+ 20 + 10);
	}

	/**
	 * 提示框的宽度
	 */
	private int getTipsWidth() {
		if (tips == null || tips.length != 3) {
			return 0;
		}
		Paint paint = new Paint();
		paint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[0]));
		float w0 = paint.measureText(tips[0]);

		paint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[1]));
		float w1 = paint.measureText(tips[1]);

		paint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[2]));
		float w2 = paint.measureText(tips[2]);

		float widthTmp = 40;

		// The first line stands alone, while percent and level share the second line with a 10 px
		// gap; the wider of the two lines, plus 20 px padding per side, sets the width.
		if (w0 > w1 + w2 + 10) {
			widthTmp += w0;
		} else {
			widthTmp += w1 + w2 + 10;
		}
		return (int) widthTmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (distributions == null || distributions.isEmpty()) {
			// 无数据
			mPaint.setTextSize(ViewUtils.sp2px(getContext(), nodataTextSizeSp));
			mPaint.setColor(nodataColor);
			float textWidth = mPaint.measureText(nodata);
			canvas.drawText(nodata, width / 2 - textWidth / 2, height / 2 - mPaint.getTextSize() / 3, mPaint);
			return;
		}

		// The largest value sets both the vertical scale and the axis step; because it starts at
		// 0, negative values never raise it.
		int max = 0;
		for (Distribution d : distributions) {
			max = Math.max(max, d.getValue());
		}

		// The axis shows hr+1 labels spaced step apart, at most 11. Example: max 480 gives
		// getStepValue(48) = 40 and hr 10, so labels run 0..400; max 25 gives step 2, labels
		// 0..20; max 7 gives step 0, forced to 1 below, with hr 7 and labels 0..7.
		int step = getStepValue(max / 10);
		int hr;
		if (max < 10) {
			hr = max;
		} else {
			hr = 10;
		}
		if (step == 0) {
			step = 1;
		}

		mPaint.setTextSize(ViewUtils.sp2px(getContext(), 12));// 默认12个sizesp
		leftLabelWidth = mPaint.measureText(String.valueOf(hr * step));

		// Plot width is split evenly into one slot per item, and each bar fills the last two
		// thirds of its slot; for example, 600 px over 10 items gives 60 px slots and 40 px bars.
		float itemWidth = (width - leftLabelWidth - marginLeft - marginRight) / distributions.size();
		float itemWidthThird = itemWidth / 3;

		RectF tmp = null;
		// Subtracting the tip height and its 40 px offset means a tip over the tallest bar starts
		// exactly at topHeight.
		float graphHeight = height - bottomLabelHeight - topHeight - getTipsHeight() - 40;

		// Pixels per unit of value; when max is 0, every bar has zero height.
		float ratio = max == 0 ? 0 : graphHeight / max;
		// 绘制柱状图
		List<RectF> rctfs = new ArrayList<RectF>();
		for (int i = 0; i < distributions.size(); i++) {
			Distribution d = distributions.get(i);
			float left = marginLeft + leftLabelWidth + i * itemWidth + itemWidthThird;
			float right = left + itemWidth - itemWidthThird;
			float bottom = height - bottomLabelHeight;
			float top = bottom - d.getValue() * ratio;
			if (top == bottom) {
				top = bottom - (right - left);// 高度为0是，则最低用一个圆填充
			}

			if (i == currentPosition) {
				mPaint.setColor(fgColor);
			} else {
				mPaint.setColor(bgColor);
			}
			RectF r = new RectF(left, top, right, bottom);
			// A corner radius of half the bar width turns the ends into semicircles, so a
			// zero-value bar becomes a full circle.
			canvas.drawRoundRect(r, (r.right - r.left) / 2, (r.right - r.left) / 2, mPaint);
			// Keeps the selected bar's rect so the tip can be drawn after all bars and axis
			// labels, on top of them.
			if (i == currentPosition) {
				tmp = r;
			}
			rctfs.add(r);
		}

		// 绘制左侧
		float stepHeight = step * ratio;

		mPaint.setTextSize(ViewUtils.sp2px(getContext(), 12));// 默认12个sizesp
		mPaint.setColor(txtColor);
		// Label i sits at the height of value i*step; adding half the text size to the baseline
		// roughly centers the text on that level.
		for (int i = 0; i <= hr; i++) {
			String hrStr = String.valueOf(i * step);
			float txtWidth = mPaint.measureText(hrStr);
			canvas.drawText(hrStr, marginLeft + leftLabelWidth - 10 - txtWidth, height - bottomLabelHeight - i
					* stepHeight + mPaint.getTextSize() / 2, mPaint);
		}

		// 绘制底部
		int size = 4;
		// step is reused as the stride between labeled bars, ceil(size/4), so at most four items
		// get a bottom label; for example, 10 items give stride 3 and label bars 0, 3, 6 and 9.
		if (distributions.size() % size == 0) {
			step = distributions.size() / size;
		} else {
			step = distributions.size() / size + 1;
		}

		for (int i = 0; i < size; i++) {
			if (i * step < distributions.size()) {
				Distribution d = distributions.get(i * step);
				RectF rf = rctfs.get(i * step);

				String text = d.getName();
				// The name is split on '-' and both parts must parse as floats, or
				// NumberFormatException is thrown; the start is divided by 60 and shown with at
				// most one decimal, e.g. "90-120" becomes "1.5小时".
				if (needToHour) {
					String[] tmps = text.split("-");
					float start = Float.parseFloat(tmps[0]);
					Float.parseFloat(tmps[1]);
					DecimalFormat format = new DecimalFormat("######.#");
					text = format.format(start / 60) + "小时";
				}
				// Keeps the part before '-' up to its last ':', e.g. "22:30:00-23:00" becomes
				// "22:30"; that part must contain a ':' or substring throws.
				if ("sStartTime".equals(type)) {
					String[] tmps = text.split("-");
					int endIndex = tmps[0].lastIndexOf(':');
					text = tmps[0].substring(0, endIndex);
				}
				float w = mPaint.measureText(text);
				// Centers the label horizontally under its bar, about 30 px below the bar bottom.
				canvas.drawText(text, rf.left + (rf.right - rf.left) / 2 - w / 2, rf.bottom + mPaint.getTextSize() / 3
						+ 30f, mPaint);
			}
		}

		// 提示框
		if (tmp != null && tips != null) {
			mPaint.setColor(tipsBgColor);
			// The tip box is centered horizontally on the selected bar, with its bottom 40 px
			// above the bar top.
			RectF trf = new RectF(tmp.left - getTipsWidth() / 2 + (tmp.right - tmp.left) / 2, tmp.top - getTipsHeight()
					- 40, tmp.left + getTipsWidth() / 2 + (tmp.right - tmp.left) / 2, tmp.top - 40);
			// If the box would reach into the top margin, it is pinned there at full height, which
			// can place it over the bar.
			if (trf.top <= topHeight) {
				trf.top = topHeight;
				trf.bottom = trf.top + getTipsHeight();
			}
			canvas.drawRoundRect(trf, 20, 20, mPaint);

			Path path = new Path();
			// A triangle pointer 40 px wide hangs 20 px below the box's bottom center, toward the
			// bar.
			path.moveTo(trf.left + (trf.right - trf.left) / 2, trf.bottom + 20);
			path.lineTo(trf.left + (trf.right - trf.left) / 2 - 20, trf.bottom - 1);
			path.lineTo(trf.left + (trf.right - trf.left) / 2 + 20, trf.bottom - 1);
			path.lineTo(trf.left + (trf.right - trf.left) / 2, trf.bottom + 20);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawPath(path, mPaint);

			String position = tips[0];
			String percent = tips[1];
			String level = tips[2];
			mPaint.setColor(tipsTxtColor);

			mPaint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[0]));
			// The first baseline sits one text height below the 20 px top padding.
			float txtY = trf.top + 20 + mPaint.getTextSize();
			float txtX = trf.left + 20;
			canvas.drawText(position, txtX, txtY, mPaint);

			mPaint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[1]));
			txtY = txtY + mPaint.getTextSize() + 10;
			canvas.drawText(percent, txtX, txtY, mPaint);
			// The level text follows the percent on the same baseline, 10 px after it.
			txtX += mPaint.measureText(percent) + 10;

			mPaint.setTextSize(ViewUtils.sp2px(getContext(), tipsSizeSp[2]));
			canvas.drawText(level, txtX, txtY, mPaint);
		}
	}

	/**
	 * 将值向下取整为刻度值：一位数保持不变，两位数和三位数舍去个位，更长的数只保留最高位
	 */
	private int getStepValue(int max) {
		// Example for longer numbers: 4567 has length 4, so step grows from 10 to 1000 and the
		// result is 4000; 0 has length 1 and stays 0.
		int length = String.valueOf(max).length();
		int step = 10;
		switch (length) {
		case 1:
			return max;
		case 2:
			return max / 10 * 10;
		case 3:
			return max / 10 * 10;
		default:
			for (int i = 0; i < length - 2; i++) {
				step *= 10;
			}
			return (max / step) * step;
		}
	}

	private String getleftLabel(int max) {
		String str = String.valueOf(max);
		switch (str.length()) {
		case 1:
			return str;
		case 2:
			return String.valueOf(max / 10 * 10);
		case 3:
			return String.valueOf(max / 10 * 10);
		default:
			int step = 10;
			for (int i = 0; i < str.length() - 2; i++) {
				step *= 10;
			}
			return String.valueOf((max / step) * step);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// onDraw lays out against these sizes from the measure spec; before the first measure they
		// are 0.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}
}
