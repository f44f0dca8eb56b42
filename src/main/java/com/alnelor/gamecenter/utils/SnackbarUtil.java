package com.alnelor.gamecenter.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.alnelor.gamecenter.enums.ErrorCode;

/**
 * Shows a short message on the activity.
 */
public class SnackbarUtil {

	/**
	 * text is a string resource name; text with no string of that name is shown as it is.
	 */
	public static void show(Activity activity, String text) {
		String msg;
		try {
			msg = ResUtil.getString(activity, text);
		} catch (Resources.NotFoundException e) {
			msg = text;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The code's message, as ToastUtil.showWithErrorCode shows it.
	 */
	public static void showErrorCode(Activity activity, ErrorCode code) {
		ToastUtil.showWithErrorCode(activity, code);
	}
}
