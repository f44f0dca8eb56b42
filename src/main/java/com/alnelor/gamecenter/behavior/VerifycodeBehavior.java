/*
 * Handles two email verification-code requests: asking the server to mail a code, and checking a
 * code the user typed. Each method builds a parameter map and adds an MD5 "sign" over the same
 * values joined by "|" with the secret key last. It then passes the map to SDKHttpHelper. The HTTP
 * callback fills a Message obtained beforehand and posts it to the SDK handler, so results arrive
 * on the handler's thread tagged GETVERIFYCODE_FINSH or VALIVERCODE_FINSH.
 */
package com.alnelor.gamecenter.behavior;

import android.app.Activity;
import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.ui.HRGBaseActivity;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifycodeBehavior {

	public static void sendEmailCode(final String email, String type, final Activity act) {
		String app_id = ManifestUtil.APP_ID;
		String secret_key = ManifestUtil.SECRET_KEY;
		int lang = DeviceUtil.getLanguageType();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", email);
		map.put("type", type);
		map.put("lang", lang);
		map.put("app_id", app_id);
		// The signed string joins email, type, lang, app_id and the secret key with "|" in that
		// order; the secret key goes only into the hash and never into the map.
		map.put("sign", MD5Util.encode(email + "|" + type + "|" + lang + "|" + app_id + "|" + secret_key));
		// A Message is obtained before the request so that whichever callback runs can set obj on
		// it and send it.
		final Message msg = Message.obtain();
        msg.what = MSGConst.GETVERIFYCODE_FINSH;
        SDKHttpHelper.sendEmailCode(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				ErrorCode errcode = JsonHelper.getCode(ret);
				// obj is an Object[] of {ErrorCode, Activity}; the failure path sends the same
				// layout with ErrorCode.FAIL.
				msg.obj = new Object[] {errcode, act};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				msg.obj = new Object[] {ErrorCode.FAIL, act};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		});
	}

	public static void validateCode(final String email, final int vcode, final String type, final HRGBaseActivity activity) {
		String app_id = ManifestUtil.APP_ID;
		String secret_key = ManifestUtil.SECRET_KEY;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", email);
		map.put("code", vcode);
		map.put("type", type);
		map.put("app_id", app_id);
		// Unlike sendEmailCode, no lang is sent or signed here, and the code itself is part of the
		// signed string.
		map.put("sign", MD5Util.encode(email + "|" + vcode + "|" + type + "|" + app_id + "|" + secret_key));
		final Message msg = Message.obtain();
        msg.what = MSGConst.VALIVERCODE_FINSH;
        SDKHttpHelper.validateCode(map, new HttpCallback() {

			@Override
			public void onSuccess(String ret) {
				ErrorCode errcode = JsonHelper.getCode(ret);
				// Success and failure both send {ErrorCode, email, vcode, activity}, the layout the
				// handler reads before it checks the code.
				msg.obj = new Object[] {errcode, email, vcode, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}

			@Override
			public void onFailure(String error) {
				msg.obj = new Object[] {ErrorCode.FAIL, email, vcode, activity};
				HRGGameSDK.getInstance().getHandler().sendMessage(msg);
			}
		});
	}
	
}
