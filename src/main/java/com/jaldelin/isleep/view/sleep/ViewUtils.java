/*
 * Converts sp and dp sizes to pixels with the context's display metrics; the chart views use it
 * for text sizes and offsets.
 */
package com.jaldelin.isleep.view.sleep;

import android.content.Context;
import android.util.TypedValue;

public class ViewUtils {
	
	public static float sp2px(Context context, int sp){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 
				sp, context.getResources().getDisplayMetrics());
	}
	
	public static float dip2px(Context context, int dip){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				dip, context.getResources().getDisplayMetrics());
	}
}
