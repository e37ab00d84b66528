package com.fennoza.android.framework.utils;

/**
 * 字符串工具类
 * 
 */
public class StringUtils {

	/**
	 * 是否为null或者空白字符串
	 */
	public static boolean isNullOrBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 密码是否同时包含字母和数字，并且只由字母和数字组成
	 */
	public static boolean isPasswordCharacterAndNumber(String s) {
		if (s == null || s.length() == 0) {
			return false;
		}
		boolean hasLetter = false;
		boolean hasDigit = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				hasLetter = true;
			} else if (c >= '0' && c <= '9') {
				hasDigit = true;
			} else {
				return false;
			}
		}
		return hasLetter && hasDigit;
	}

}
