package com.alnelor.channelsdk;

import android.text.TextUtils;
import android.util.Log;

import com.tongdao.sdk.TongDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the game's analytics calls to the TongDao client. JSON texts from the game become
 * key/value maps in the order of their keys.
 */
public class TongDaoGA {

	public static void login(String userId) {
		Log.i(Constants.logTag, "TongDaoGA login, userId = " + userId);
		TongDao.identify(userId);
	}

	public static void logout() {
		Log.i(Constants.logTag, "TongDaoGA logout.");
		TongDao.clearIdentity();
	}

	public static void trackOrder(String orderId, double price, String currency) {
		TongDao.trackOrder(orderId, price, currency);
	}

	/**
	 * Empty or bad JSON sets nothing.
	 */
	public static void setCustomProperty(String json) {
		Map<String, Object> properties = toMap(json);
		if (properties == null || properties.isEmpty()) {
			Log.e(Constants.logTag, "TongDaoGA setCustomProperty, no properties in: " + json);
			return;
		}
		TongDao.setProperties(properties);
	}

	/**
	 * The event is tracked even when its JSON is empty or bad, then with no values.
	 */
	public static void trackCustomEvent(String eventName, String json) {
		Map<String, Object> values = toMap(json);
		TongDao.track(eventName, values == null ? new LinkedHashMap<String, Object>() : values);
	}

	public static void setPredefineProperty(String fullName, String firstName, String lastName, String userName,
			String email, String phoneNumber, int gender, int age, String avatarUrl, String birthday, String address) {
		Map<String, Object> properties = new LinkedHashMap<String, Object>();
		properties.put("full_name", fullName);
		properties.put("first_name", firstName);
		properties.put("last_name", lastName);
		properties.put("user_name", userName);
		properties.put("email", email);
		properties.put("phone", phoneNumber);
		properties.put("gender", gender);
		properties.put("age", age);
		properties.put("avatar", avatarUrl);
		properties.put("birthday", birthday);
		properties.put("address", address);
		TongDao.setPredefinedProperties(properties);
	}

	public static void displayInAppMessage() {
		TongDao.displayInAppMessage();
	}

	/**
	 * Empty text gives an empty map, bad JSON null.
	 */
	private static Map<String, Object> toMap(String json) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (TextUtils.isEmpty(json)) {
			return map;
		}
		try {
			JSONObject obj = new JSONObject(json);
			for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
				String key = keys.next();
				map.put(key, obj.get(key));
			}
			return map;
		} catch (JSONException e) {
			Log.e(Constants.logTag, "TongDaoGA bad json: " + json + ", " + e.getMessage());
			return null;
		}
	}
}
