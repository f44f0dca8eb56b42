package com.alnelor.gamecenter.utils;

import android.util.Log;

/**
 * 功能: Log 工具类
 */
public class Logger {
	
	/**
	 * 显示普通日志
	 * 
	 * @param tag
	 *            要显示的 tag 信息
	 * @param msg
	 *            要输出的信息体
	 */
	public static void debug(String tag, String msg) {
		if (ManifestUtil.ENABLE_DEBUG) {
			Log.d("AlneLorSDK, " + tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		Log.d("AlneLorSDK, " + tag, msg);
	}

	public static void info(String msg) {
		Log.d("AlneLorSDK", msg);
	}
	
	/**
	 * 显示错误日志
	 * 
	 * @param tag
	 *            要显示的 tag 信息
	 * @param msg
	 *            要输出的信息体
	 */
	public static void error(String tag, String msg) {
		Log.e("AlneLorSDK, " + tag, msg);
	}
	
}
