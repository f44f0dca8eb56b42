package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alnelor.gamecenter.HRGGameApplication;
import com.alnelor.gamecenter.enums.ErrorCode;

import java.util.Locale;

/**
 * Toast 工具类
 */
public class ToastUtil {

	/**
	 * Shows msg with the app context, posted to the main thread, so any thread may call it.
	 */
	public static void showWithMsg(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(HRGGameApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showWithResName(Context context, String resName) {
		Toast.makeText(context, ResUtil.getString(context, resName), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The message is the string hrg_error_code_ + the code's name in lower case.
	 */
	public static void showWithErrorCode(Context context, ErrorCode code) {
		showWithResName(context, "hrg_error_code_" + code.name().toLowerCase(Locale.US));
	}
}
