package com.fennoza.android.framework.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64编码和解码，字符串按UTF-8处理
 * 
 */
public class Base64Codec {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 编码
	 */
	public static String encode(String s) {
		return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
	}

	/**
	 * 解码
	 */
	public static String decode(String s) {
		return new String(Base64.decode(s, Base64.NO_WRAP), UTF8);
	}

}
