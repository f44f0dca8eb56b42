/*
 * Builds signed server requests about the device and the game. Each method gathers its values into
 * a map and adds a sign: the MD5 of the same values joined by "|" with ManifestUtil.SECRET_KEY
 * appended. It then sends the request through SDKHttpHelper. Results arrive only through
 * callbacks: requestDeviceId passes the device_id to a DeviceCallback, installReport marks the app
 * launched on success, and enterGame only logs.
 */
package com.alnelor.gamecenter.behavior;

import android.content.Context;

import com.alnelor.gamecenter.HRGGameApplication;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.callback.DeviceCallback;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.DeviceInfo;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and game data reported to the server.
 */
public class DataBehavior {

	private static final String TAG = "DataBehavior";

	/**
	 * Asks the server for this device's id, from the device's details.
	 */
	public static void requestDeviceId(Context context, final DeviceCallback callback) {
		// If a detail comes back null, the map holds null while string concatenation writes the
		// text "null" into the sign.
		DeviceInfo info = new DeviceInfo(context);
		String advertising_id = info.getAdvertisingId();
		String android_id = info.getAndroidId();
		String mac = info.getMacAddress();
		String serial = info.getSerial();
		String brand = info.getBrand();
		String model = info.getModel();
		String os_version = info.getOsVersion();
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("advertising_id", advertising_id);
		map.put("android_id", android_id);
		map.put("mac", mac);
		map.put("serial", serial);
		map.put("brand", brand);
		map.put("model", model);
		map.put("os_version", os_version);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		// The HashMap keeps no order, so only this joined text fixes the field sequence.
		// Reordering it changes the sign.
		map.put("sign", MD5Util.encode(advertising_id + "|" + android_id + "|" + mac + "|" + serial + "|" + brand + "|"
				+ model + "|" + os_version + "|" + game_id + "|" + app_id + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.getDeviceID(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				ErrorCode code = JsonHelper.getCode(ret);
				// Only a SUCCESS code reads device_id out of the reply's data part. Any other code
				// goes to onfailure with that code, and a transport failure goes there as FAIL.
				if (code == ErrorCode.SUCCESS) {
					callback.onSuccess(JsonHelper.GetStringElement(JsonHelper.decode(JsonHelper.getData(ret)), "device_id"));
				} else {
					callback.onfailure(code);
				}
			}

			@Override
			public void onFailure(String error) {
				callback.onfailure(ErrorCode.FAIL);
			}
		});
	}

	/**
	 * Reports the first launch; once the server has it, the app is marked launched.
	 */
	public static void installReport(String deviceId) {
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("device_id", deviceId);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("sign", MD5Util.encode(deviceId + "|" + game_id + "|" + app_id + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.installReport(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				ErrorCode code = JsonHelper.getCode(ret);
				Logger.info(TAG, "installReport, code = " + code);
				if (code == ErrorCode.SUCCESS) {
					// The launched flag is stored only after the server accepts the report, so a
					// failed or rejected report leaves it unset.
					DeviceUtil.setLanunched(HRGGameApplication.getAppContext());
				}
			}

			@Override
			public void onFailure(String error) {
				Logger.error(TAG, "installReport fail: " + error);
			}
		});
	}

	/**
	 * Reports that the current user entered the game on a server with a role.
	 */
	public static void enterGame(String serverId, String roleId) {
		// The uid comes from AccountUtil's current user and the server name from SDKConfig, not
		// from the arguments. The server name should be set in SDKConfig before calling so that
		// the request and the sign carry it.
		String uid = AccountUtil.getInstance().getCurrentUser().getUid();
		String serverName = SDKConfig.getInstance().getServerName();
		String game_id = ManifestUtil.GAME_ID;
		String app_id = ManifestUtil.APP_ID;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("server_id", serverId);
		map.put("server_name", serverName);
		map.put("role_id", roleId);
		map.put("game_id", game_id);
		map.put("app_id", app_id);
		map.put("sign", MD5Util.encode(uid + "|" + serverId + "|" + serverName + "|" + roleId + "|" + game_id + "|"
				+ app_id + "|" + ManifestUtil.SECRET_KEY));
		SDKHttpHelper.enterGame(map, new HttpCallback() {
			@Override
			public void onSuccess(String ret) {
				// The reply's code is only logged; nothing is handed back to the game.
				Logger.info(TAG, "enterGame, code = " + JsonHelper.getCode(ret));
			}

			@Override
			public void onFailure(String error) {
				Logger.error(TAG, "enterGame fail: " + error);
			}
		});
	}
}
