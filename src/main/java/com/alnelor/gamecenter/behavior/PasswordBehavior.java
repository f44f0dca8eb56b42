/*
 * Sends password change and reset requests and turns each reply into a Message for HRGGameSDK's
 * handler. The result is therefore handled on that handler's looper thread rather than inside the
 * HTTP callback. Both methods put the calling screen into the message for the handler to act on.
 * On a transport failure the array has the same layout, with ErrorCode.FAIL in first place.
 */
package com.alnelor.gamecenter.behavior;

import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.ui.HRGBaseActivity;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class PasswordBehavior {

	/**
	 * Change the password of account uid; the result goes to CHANGE_FINSH as
	 * {ErrorCode, uid, newPwd, activity}, on failure too.
	 */
	public static void changePassword(final String uid, String oldPwd, final String newPwd, final HRGBaseActivity activity) {
		String app_id = ManifestUtil.APP_ID;
		String secret_key = ManifestUtil.SECRET_KEY;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("old_password", oldPwd);
		map.put("new_password", newPwd);
		map.put("app_id", app_id);
		// The sign text is uid, old password, new password, app_id and the key joined by "|". For
		// example, uid 7 changing "a" to "b" signs "7|a|b|<app_id>|<key>".
		map.put("sign", MD5Util.encode(uid + "|" + oldPwd + "|" + newPwd + "|" + app_id + "|" + secret_key));
		// Obtained before sending so the callback can fill and send it. The what code tells the
		// handler which array layout to unpack.
		final Message msg = Message.obtain();
		msg.what = MSGConst.CHANGE_FINSH;
		SDKHttpHelper.changePassword(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				msg.obj = new Object[] {JsonHelper.getCode(ret), uid, newPwd, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				msg.obj = new Object[] {ErrorCode.FAIL, uid, newPwd, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		});
	}

	/**
	 * Set a new password with the emailed code; the result goes to RESET_FINSH as
	 * {ErrorCode, email, newPwd, activity}, on failure too.
	 */
	public static void resetPassword(final String email, int code, final String newPwd, final HRGBaseActivity activity) {
		String app_id = ManifestUtil.APP_ID;
		String secret_key = ManifestUtil.SECRET_KEY;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", email);
		// The code is an int, so a code typed with leading zeros such as "0123" appears as 123 in
		// both the map and the sign text.
		map.put("code", code);
		map.put("password", newPwd);
		map.put("app_id", app_id);
		map.put("sign", MD5Util.encode(email + "|" + code + "|" + newPwd + "|" + app_id + "|" + secret_key));
		final Message msg = Message.obtain();
		msg.what = MSGConst.RESET_FINSH;
		SDKHttpHelper.forgetPassword(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				msg.obj = new Object[] {JsonHelper.getCode(ret), email, newPwd, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				msg.obj = new Object[] {ErrorCode.FAIL, email, newPwd, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		});
	}
}
