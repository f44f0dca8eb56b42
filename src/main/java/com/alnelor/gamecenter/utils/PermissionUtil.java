/*
 * Handles the results of the permission flow. A RequestCode.PERMISSION result with any denied
 * permission sends the user to the app's details settings screen on the game activity.
 * onActivityResult then recognises the return from that screen by RequestCode.SETTING.
 */
package com.alnelor.gamecenter.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.constants.RequestCode;

/**
 * 权限工具类
 */
public class PermissionUtil {

	private static final String TAG = "PermissionUtil";

	/**
	 * A denied permission opens the app's settings screen on the game's activity, for result
	 * RequestCode.SETTING.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != RequestCode.PERMISSION) {
			return;
		}
		// Only the first denied permission is logged and acted on; the return below stops the
		// loop, so several denials open one settings screen.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				Logger.info(TAG, "Permission denied: " + permissions[i]);
				// The SDK's game activity must be set by the time a result arrives, since its
				// package name and startActivityForResult are used.
				Activity activity = HRGGameSDK.getInstance().getGameActivity();
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null));
				activity.startActivityForResult(intent, RequestCode.SETTING);
				return;
			}
		}
	}

	/**
	 * @return true when the result is the settings screen's
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RequestCode.SETTING) {
			return false;
		}
		Logger.info(TAG, "Back from settings, resultCode = " + resultCode);
		// true tells the caller the result was consumed here, whatever resultCode the settings
		// screen gave.
		return true;
	}
}
