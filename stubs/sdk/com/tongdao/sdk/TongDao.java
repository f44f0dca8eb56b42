// Stand-in for the TongDao analytics client: keeps every call it is given in CALLS and logs it.
package com.tongdao.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TongDao {

	private static final String TAG = "TongDao";

	/** One call to the client: its name and the arguments it got, in order. */
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object... args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			return name + Arrays.toString(args);
		}
	}

	/** Every call received since the process started, oldest first. */
	public static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<Call>());

	/** The user the following calls belong to; null after logout. */
	private static String userId;

	private static void record(String name, Object... args) {
		Call call = new Call(name, args);
		CALLS.add(call);
		Log.i(TAG, call.toString());
	}

	public static void identify(String id) {
		userId = id;
		record("identify", id);
	}

	public static void clearIdentity() {
		record("clearIdentity", userId);
		userId = null;
	}

	public static void trackOrder(String orderId, double price, String currency) {
		record("trackOrder", userId, orderId, price, currency);
	}

	public static void setProperties(Map<String, Object> properties) {
		record("setProperties", userId, properties);
	}

	public static void setPredefinedProperties(Map<String, Object> properties) {
		record("setPredefinedProperties", userId, properties);
	}

	public static void track(String eventName, Map<String, Object> values) {
		record("track", userId, eventName, values);
	}

	/** Holds no messages, so it only records that one was asked for. */
	public static void displayInAppMessage() {
		record("displayInAppMessage", userId);
	}
}
