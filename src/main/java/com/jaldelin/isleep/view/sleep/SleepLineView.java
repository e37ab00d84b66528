/*
 * Draws a line chart of sleep values from 0 to 100, one evenly spaced cell per entry, and lets the
 * user tap each point's label box. setSleepDatas copies the list and asks for a redraw. onDraw
 * then lays out the grid, the line and points, the label boxes and the bottom day text, using the
 * width and height saved by onMeasure. While drawing, it rebuilds the marker rectangles in the
 * same order as sleepDatas. dispatchTouchEvent finds the tapped entry by that shared index.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jaldelin.isleep.R;
import com.jaldelin.isleep.utils.SleepDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The single mPaint is reused for every element, so each drawing step sets its own color, size and
 * stroke width before it draws.
 */
public class SleepLineView extends View{
	
	private Paint mPaint;
	private int width;
	private int height;
	private List<ISleepValue> sleepDatas = new ArrayList<ISleepValue>();
	private String nodata = "睡眠趋势数据暂未生成";
	private int nodataColor;
	private int nodataTextSizeSp = 18;
	private int bottomTextSizeSp = 14;
	private int leftTextSizeSp = 12;
	private int markerTextSizeSp = 15;
	private int gridLineColor;
	private int lineColor;
	private int lowLineColor;
	
	private int topMargin = 10;
	private int bottomMargin = 10;
	private int leftMargin = 10;
	private int rightMargin = 10;
	
	/**
	 * Pixel band kept free at the bottom for the day labels, whose baselines sit near its middle.
	 */
	private int bottomTextHeight = 60;
	private int markerBgColor;
	private int markerTextColor;
	private int leftTextColor;
	private int bottomTextColor;
	
	//点击事件
	private List<RectF> marker = new ArrayList<RectF>();
	private OnMarkerClickListener onMarkerClickListener;
	
	
	
	
	
	public SleepLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public SleepLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepLineView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		leftTextColor = getResources().getColor(R.color.sleep_left_txt);
		bottomTextColor = getResources().getColor(R.color.sleep_bottom_txt);
		markerBgColor = getResources().getColor(R.color.sleep_marker_bg);
		markerTextColor = getResources().getColor(R.color.sleep_marker_txt);
		gridLineColor = getResources().getColor(R.color.sleep_gride_line);
		lineColor = getResources().getColor(R.color.sleep_line);
		lowLineColor = getResources().getColor(R.color.sleep_line_low);
		
		nodataColor = getResources().getColor(R.color.white);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * The list is copied, so later changes to the caller's list do not reach the chart. The
	 * markers are cleared so that a tap before the next onDraw cannot match boxes laid out for the
	 * old list.
	 */
	public void setSleepDatas(List<ISleepValue> sleepDatas){
		this.sleepDatas.clear();
		this.sleepDatas.addAll(sleepDatas);
		marker.clear();
		postInvalidate();
	}
	
	public List<ISleepValue> getSleepDatas(){
		return this.sleepDatas;
	}
	
	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public void setOnMarkerClickListener(
			OnMarkerClickListener onMarkerClickListener) {
		this.onMarkerClickListener = onMarkerClickListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is tested. The first box that contains the point wins, and the event is
		// consumed even when no listener is set. Any other touch goes to the default dispatch.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			for(int i=0;i<marker.size();i++){
				float x = event.getX();
				float y = event.getY();
				RectF rectF = marker.get(i);
				if(rectF.contains(x, y)){
					Log.i("isleep", "click -> "+sleepDatas.get(i).getValue());
					if(onMarkerClickListener != null)
						onMarkerClickListener.onMarkerClick(sleepDatas.get(i));
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Plot height: the view height minus the margins, the bottom text band and one line each
		// of left and bottom text. A value v maps to y = startY + (1 - v/100) * h. For example,
		// with startY 40 and h 400, v 75 gives 140; 100 is on the top grid line and 0 on the
		// bottom one.
		float h = height - topMargin - bottomMargin - bottomTextHeight 
				- ViewUtils.sp2px(getContext(), leftTextSizeSp) - ViewUtils.sp2px(getContext(), bottomTextSizeSp);
		float startY = topMargin + ViewUtils.sp2px(getContext(), leftTextSizeSp);
		
		// draw grid line
		mPaint.setColor(gridLineColor);
		mPaint.setStrokeWidth(2);
		// i takes the values 0, 0.5 and 1, drawing the top, middle and bottom grid lines across
		// the full width.
		for(float i=0;i<=1;i+=0.5){
			canvas.drawLine(0, startY + h * i, width, startY + h * i, mPaint);
		}
		
		mPaint.setTextSize(ViewUtils.sp2px(getContext(), leftTextSizeSp));
		mPaint.setColor(leftTextColor);
		// The axis labels sit 10 px above the top and bottom grid lines.
		canvas.drawText("100", ViewUtils.dip2px(getContext(), 20), startY - 10, mPaint);
		canvas.drawText("0", ViewUtils.dip2px(getContext(), 20), startY + h - 10, mPaint);
		
		// 一: sleepDatas 为空
		if(sleepDatas.isEmpty()){
			mPaint.setTextSize(ViewUtils.sp2px(getContext(), nodataTextSizeSp));
			mPaint.setColor(nodataColor);
			float w = mPaint.measureText(nodata);
			canvas.drawText(nodata, width / 2 - w / 2, height / 2 - mPaint.getTextSize() / 3, mPaint);
		}
		// 二: sleepDatas 不为空
		else{
			// Usable width is split into equal cells, and each point sits at its cell's center.
			// For example, w 600 with 3 entries gives cellWidth 200 and centers at offsets 100,
			// 300 and 500 after the left inset.
			float w = width - leftMargin - rightMargin 
					- ViewUtils.sp2px(getContext(), leftTextSizeSp);
			float cellWidth = w / sleepDatas.size();
			
			//draw line circle
			if(SleepDataUtils.isAbnormal(sleepDatas)){
				mPaint.setColor(lowLineColor);
			}else{
				mPaint.setColor(lineColor);
			}
			
			// A single entry has no segment to draw, so only its circle is shown.
			if(sleepDatas.size() == 1){
				float sx = leftMargin + ViewUtils.sp2px(getContext(), leftTextSizeSp) 
						+ cellWidth / 2;
				float sy = startY + (1 - sleepDatas.get(0).getValue() / 100f) * h;
				canvas.drawCircle(sx, sy, 20, mPaint);
			}
			else{
				// Each pass draws the segment from point i to point i+1 and a circle at both ends,
				// so every inner point's circle is drawn twice.
				for(int i=0;i<sleepDatas.size() - 1;i++){
					float sx = leftMargin + ViewUtils.sp2px(getContext(), leftTextSizeSp) 
							+ i * cellWidth + cellWidth / 2;
					float sy = startY + (1 - sleepDatas.get(i).getValue() / 100f) * h;
					float ex = sx + cellWidth;
					float ey = startY + (1 - sleepDatas.get(i+1).getValue() / 100f) * h;
					mPaint.setStrokeWidth(10);
					canvas.drawLine(sx, sy, ex, ey, mPaint);
					canvas.drawCircle(sx, sy, 20, mPaint);
					canvas.drawCircle(ex, ey, 20, mPaint);
				}
			}
			
			//draw marker
			mPaint.setTextSize(ViewUtils.sp2px(getContext(), markerTextSizeSp));
			// Cleared here so that the list holds exactly one box per entry after each draw.
			marker.clear();
			for(int i=0;i<sleepDatas.size();i++){
				float sx = leftMargin + ViewUtils.sp2px(getContext(), leftTextSizeSp) 
						+ i * cellWidth + cellWidth / 2;
				float sy = startY + (1 - sleepDatas.get(i).getValue() / 100f) * h;
				// Box size comes from the width of two digits, not from the actual value, so every
				// box is the same size.
				float textWidth = mPaint.measureText("99");
				RectF rectF = new RectF();
				// left = sx - textWidth/2 - 20 and right = left + textWidth + 40, so the box is
				// textWidth + 40 wide and centered on the point.
				rectF.left = sx - textWidth / 2 - 30 + 10;
				rectF.right = rectF.left + textWidth + 30 + 10;
				
				//获得坐标
				if(sleepDatas.get(i).getValue() > 50){
					rectF.top = 50 + sy;
					rectF.bottom = rectF.top + rectF.right - rectF.left;
				}else{
					rectF.bottom = sy - 50;
					rectF.top = rectF.bottom - (rectF.right - rectF.left);
				}
				marker.add(rectF);
				
				//draw bg
				mPaint.setColor(markerBgColor);
				canvas.drawRoundRect(rectF, 10, 10, mPaint);
				
				//draw triangle
				Path path = new Path();
				// The triangle's apex extends 20 px beyond the box edge that faces the data point,
				// so it acts as a pointer toward it.
				if(sleepDatas.get(i).getValue() > 50){
					path.moveTo(rectF.left + (rectF.right - rectF.left) / 2, 
							rectF.top + 2);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2 - 20,
							rectF.top + 2);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2,
							rectF.top + 2 - 20);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2 + 20,
							rectF.top + 2);
				}else{
					path.moveTo(rectF.left + (rectF.right - rectF.left) / 2, 
							rectF.bottom - 2);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2 - 20,
							rectF.bottom - 2);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2,
							rectF.bottom - 2 + 20);
					path.lineTo(rectF.left + (rectF.right - rectF.left) / 2 + 20,
							rectF.bottom - 2);
				}
				canvas.drawPath(path, mPaint);
				
				//draw marker text
				mPaint.setColor(markerTextColor);
				textWidth = mPaint.measureText(String.valueOf(sleepDatas.get(i).getValue()));
				// The text is centered horizontally in the box. Adding a third of the text size to
				// the box's mid-height puts the baseline so that the digits look vertically
				// centered.
				canvas.drawText(String.valueOf(sleepDatas.get(i).getValue()), 
						rectF.left + (rectF.right - rectF.left - textWidth) / 2,
						rectF.top + (rectF.bottom - rectF.top) / 2 + mPaint.getTextSize() / 3, mPaint);
			}
			
			//draw bottom text
			for(int i=0;i<sleepDatas.size();i++){
				float x = leftMargin + ViewUtils.sp2px(getContext(), leftTextSizeSp) 
						+ i * cellWidth + cellWidth / 2;
				// The day text is centered on its cell's x, just above the middle of the bottom
				// band.
				float y = height - bottomTextHeight / 2;
				String txt = sleepDatas.get(i).getDay();
				
				mPaint.setTextSize(ViewUtils.sp2px(getContext(), bottomTextSizeSp));
				mPaint.setColor(bottomTextColor);
				canvas.drawText(txt, x - mPaint.measureText(txt) / 2, y - mPaint.getTextSize() / 3, mPaint);
			}
			
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are stored whatever the measure mode, and onDraw uses them as the drawing
		// bounds.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	public interface OnMarkerClickListener{
		
		public void onMarkerClick(ISleepValue value);
	}
}
