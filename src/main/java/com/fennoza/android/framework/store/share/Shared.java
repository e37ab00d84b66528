package com.fennoza.android.framework.store.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的工具类，所有的值都保存在同一个文件中
 * 
 */
public class Shared {

	/**
	 * 保存的文件名
	 */
	private static final String NAME = "fennoza_shared";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取boolean值，不存在时返回false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	/**
	 * 读取int值，不存在时返回0
	 */
	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	/**
	 * 读取long值，不存在时返回0
	 */
	public static long getLong(Context context, String key) {
		return getPreferences(context).getLong(key, 0);
	}

	/**
	 * 读取字符串，不存在时返回""
	 */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void put(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static void put(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static void put(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static void put(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}

	/**
	 * 删除保存的值
	 */
	public static void remove(Context context, String key) {
		getPreferences(context).edit().remove(key).apply();
	}

}
