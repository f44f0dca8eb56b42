package com.welvazo.papasg;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of the recognizer's dictation results.
 */
public class JsonParser {
	private static final String LOG_TAG = "JsonParser";

	/**
	 * Joins the first candidate word (cw[0].w) of each ws entry, in order. Bad JSON gives "".
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		if (json == null) {
			return "";
		}
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "parseIatResult, bad result: " + json);
			return "";
		}
		return text.toString();
	}
}
