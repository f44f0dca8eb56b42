/*
 * Input checks on strings: isEmpty is true for null, while each pattern check is false for null.
 */
package com.alnelor.gamecenter.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/**
	 * Letters and digits only.
	 */
	public static boolean isLetterOrNumber(String str) {
		return str != null && str.matches("[A-Za-z0-9]+");
	}

	/**
	 * Digits only.
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
