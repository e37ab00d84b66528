/*
 * Draws a rounded horizontal track of max equal segments, filled in fgColor up to the current
 * value, or a centered no-data message instead. The last filled segment is only half filled. A
 * face icon sits at its end, under a colored bubble holding the caller's text. setValue and
 * setNullValue replace the value, text and fill color and request a redraw; onDraw reads the size
 * saved by onMeasure.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.isleep.R;
import com.fennoza.android.framework.utils.StringUtils;

public class SleepValueView extends View{

	private Paint mPaint;
	private int width;
	private int height;
	/**
	 * Width in pixels of the white gaps drawn between segments.
	 */
	private float space = 4;
	/**
	 * Thickness of the track; half of it is used as the radius of the rounded end caps.
	 */
	private int lineHeight = 10;
	private int left = 25;
	private int value = 0;
	private int bgColor;
	private int valueColor;
	private int txtColor;
	private int nodataColor;
	private int fgColor;
	private String text;
	/**
	 * One icon per level; onDraw picks face[value - 1], so value 1 uses the first icon.
	 */
	private Bitmap[] face;
	private int textSizeSp = 12;
	private int textScaleSizeSp = 8;
	private int spaceColor;
	private String nodata = "No chart data available.";
	private int max = 5;  //满值
	
	
	
	public SleepValueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public SleepValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SleepValueView(Context context) {
		super(context);
		init();
	}

	private void init(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		
		bgColor = getResources().getColor(R.color.sleep_value_bg);
		txtColor = getResources().getColor(R.color.sleep_value_txt);
		valueColor = getResources().getColor(R.color.white);
		spaceColor = getResources().getColor(R.color.white);
		nodataColor = getResources().getColor(R.color.chart_nodata_txt);
		fgColor = getResources().getColor(R.color.black);
		
		face = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_sleep_value_1),
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_sleep_value_2),
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_sleep_value_3),
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_sleep_value_4),
				BitmapFactory.decodeResource(getResources(), R.drawable.icon_sleep_value_5)};
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	public int getValue() {
		return value;
	}

	/**
	 * color becomes fgColor, which paints the filled segments, the bubble, its pointer and the
	 * left end cap.
	 */
	public void setValue(int value,String text,int color) {
		this.value = value;
		this.text = text;
		
		fgColor = color;
		postInvalidate();
	}
	
	public void setNullValue(){
		this.value = -1;
		this.text = null;
		
		fgColor = getResources().getColor(R.color.black);
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// no data
		if(value == 0 || StringUtils.isNullOrBlank(text)){
			mPaint.setTextSize(ViewUtils.sp2px(getContext(), textSizeSp));
			mPaint.setColor(nodataColor);
			float txtWidth = mPaint.measureText(nodata);
			canvas.drawText(nodata, width / 2 - txtWidth / 2, height / 2 - mPaint.getTextSize() / 2, mPaint);
			
		}
		// have data
		else{
			// The track is inset by left plus half the thickness on each side and is centered
			// vertically. For example, width 400 gives startX 30 and endX 370.
			int startX = left + lineHeight / 2;
			int endX = width - left - lineHeight / 2;
			int startY = (height - lineHeight) / 2;
			int endY = startY + lineHeight;
			
			//draw bg
			mPaint.setColor(bgColor);
			canvas.drawRect(new Rect(startX+lineHeight / 2, startY, endX - lineHeight / 2, endY), mPaint);
			canvas.drawCircle(startX + lineHeight / 2, height / 2, lineHeight / 2, mPaint);
			canvas.drawCircle(endX - lineHeight / 2, height / 2, lineHeight / 2, mPaint);
			
			// Segment width. Continuing the example, (370 - 30) / 5 gives w = 68.
			float w = (float)(endX - startX) / max;
			
			//draw space line
			mPaint.setColor(spaceColor);
			// Gaps are drawn only at the inner boundaries, i = 1 to max - 1, each space wide and
			// centered on i * w.
			for(int i=1;i<max;i++){
				canvas.drawRect(new RectF(i*w - space / 2 + startX, startY, 
						i*w - space / 2 + startX + space, endY), mPaint);
			}
			
			//draw value bar
			for(int i=0;i<10;i++){
				// Segments below value - 1 are filled up to half a gap short of the next boundary.
				// Segment value - 1 is filled only to its midpoint. For example, value 3 fills
				// segments 0 and 1 fully and segment 2 from 166 to 200. Later segments have no
				// rect and are skipped.
				float l = startX + i * w;  
				float r = l + w - space / 2;  
				
				RectF rectF = null;
				if(i < value-1)
					rectF = new RectF(l, startY, r, endY);
				else if(i == value-1)
					rectF = new RectF(l, startY, l + w / 2, endY);
				if(rectF == null) continue;
				
				// The first segment starts at the end cap's center, so the cap's circle forms its
				// rounded left end.
				if(i == 0)
					rectF.left += lineHeight / 2;
				
				if(i == value-1){
					// The icon is a square half a segment wide, capped at 40 px, and centered on
					// the end of the partial fill.
					int bitmapWidth = (int) (w / 2);
					if(bitmapWidth > 40) bitmapWidth = 40;
					Bitmap bitmap = Bitmap.createScaledBitmap(face[value-1], bitmapWidth, bitmapWidth, true);
					mPaint.setColor(fgColor);
					canvas.drawBitmap(bitmap, rectF.right - bitmap.getWidth() / 2, 
							startY + lineHeight / 2 - bitmap.getHeight() / 2, mPaint);
					
					mPaint.setTextSize(ViewUtils.sp2px(getContext(), textSizeSp));
					float textWidth = mPaint.measureText(text);
					// The bubble's bottom edge sits 20 px above the icon's top. The bubble is
					// textWidth + 40 wide, centered on the icon, and textSize + 40 tall.
					float bottom = startY - bitmap.getHeight() / 2 - 20;
					RectF textRectF = new RectF(rectF.right - textWidth / 2 - 20, 
							bottom - mPaint.getTextSize() - 40,
							rectF.right + textWidth / 2 + 20, 
							bottom);
					
					//draw round rect
					  //draw bg
					canvas.drawRoundRect(textRectF, 5, 5, mPaint);
					  //draw triangle
					Path path = new Path();
					// The pointer triangle runs from 10 px above the icon's top up to the bubble's
					// bottom edge, 20 px wide at its base.
					path.moveTo(rectF.right, startY - bitmap.getHeight() / 2 - 10);
					path.lineTo(rectF.right - 10, textRectF.bottom);
					path.lineTo(rectF.right + 10, textRectF.bottom);
					path.lineTo(rectF.right, startY - bitmap.getHeight() / 2 - 10);
					mPaint.setStyle(Paint.Style.FILL);
					canvas.drawPath(path, mPaint);
					
					//draw round rect text
					mPaint.setColor(valueColor);
					canvas.drawText(text, textRectF.left + 20, 
							textRectF.top + (textRectF.bottom - textRectF.top) / 2 + mPaint.getTextSize() / 3, 
							mPaint);
				}
				
				mPaint.setColor(fgColor);
				canvas.drawRect(rectF,mPaint);
			}
			
			//draw left round
			mPaint.setColor(fgColor);
			// The left cap is drawn again in the fill color, because the gray background cap drawn
			// earlier would otherwise show at the start of the bar.
			canvas.drawCircle(startX + lineHeight / 2, height / 2, lineHeight / 2, mPaint);
		}
	}
	
	
}
