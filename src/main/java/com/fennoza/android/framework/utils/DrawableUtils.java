/*
 * Builds Android drawables from asset images or from colour settings. Asset bytes are decoded into
 * either a nine-patch or a plain bitmap drawable. Three such images can be combined into a state
 * list for buttons.
 */
package com.fennoza.android.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

	/**
	 * 从assets目录中加载图片
	 */
	public static Drawable getDrawable(Context context, String drawableName) {
		try {
			InputStream is = context.getAssets().open(drawableName);
			// Sizes the buffer from available() and reads the asset in one call.
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			if (data != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// A bitmap that carries a nine-patch chunk keeps its stretch data, and its padding
				// is taken from the deserialized chunk.
				if (NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
					NinePatchChunk npc = NinePatchChunk.deserialize(bitmap.getNinePatchChunk());
					return new NinePatchDrawable(bitmap, bitmap.getNinePatchChunk(), npc.mPaddings, "");
				} else {
					return new BitmapDrawable(bitmap);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the asset cannot be opened or read.
		return null;

	}

	/**
	 * 从assets目录中加载图片
	 * 
	 * @param normal
	 *            - 默认状态
	 * @param selected
	 *            - 选择状态
	 * @param disable
	 *            - 不可用状态
	 */
	public static Drawable getDrawable(Context context, String normal, String selected, String disable) {
		Drawable normalDrawable = getDrawable(context, normal);
		Drawable selectDrawable = getDrawable(context, selected);
		Drawable disableDrawable = getDrawable(context, disable);

		// StateListDrawable picks the first entry that matches the state. The pressed, selected
		// and focused entries therefore win over disabled, and the empty set must stay last to act
		// as the default.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
				selectDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused }, selectDrawable);
		drawable.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused }, selectDrawable);
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disableDrawable);
		drawable.addState(new int[] {}, normalDrawable);
		return drawable;
	}

	/**
	 * Colours go through Color.parseColor, so a string such as #FF0000 works, while an unknown
	 * format throws IllegalArgumentException.
	 */
	public static Drawable getDrawable(String bgColor, int strokeWidth, String strokeColor, int left, int top,
			int right, int bottom, float cornerRadius) {
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(strokeWidth, Color.parseColor(strokeColor));
		gd.setColor(Color.parseColor(bgColor));
		gd.setBounds(left, top, right, bottom);
		gd.setCornerRadius(cornerRadius);
		return gd;
	}

}
