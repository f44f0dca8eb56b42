/*
 * A single object that forwards each SDK result to the game's HRGGameSDKCallback, logging the
 * event name and code first. The callback is whatever setOuterCallback last stored. Results
 * dispatched while it is null are logged and dropped, not queued for later.
 */
package com.alnelor.gamecenter.behavior;

import com.alnelor.gamecenter.callback.HRGGameSDKCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.utils.Logger;

/**
 * Hands the SDK's results to the game's callback.
 */
public class EventDispatcher {

	private static final String TAG = "EventDispatcher";

	private static EventDispatcher _instance = null;

	private HRGGameSDKCallback outerCallback;

	private EventDispatcher() {
	}

	public static EventDispatcher getInstance() {
		if (_instance == null) {
			synchronized (EventDispatcher.class) {
				_instance = new EventDispatcher();
			}
		}
		return _instance;
	}

	public void setOuterCallback(HRGGameSDKCallback callback) {
		// Replaces any earlier callback; passing null stops all forwarding.
		outerCallback = callback;
	}

	/**
	 * Results that come before the game has given a callback are only logged.
	 */
	private boolean hasCallback(String event, ErrorCode code) {
		Logger.info(TAG, event + ", code = " + code);
		return outerCallback != null;
	}

	public void initResult(ErrorCode code) {
		if (hasCallback("initResult", code)) {
			outerCallback.onInitResult(code);
		}
	}

	public void loginResult(ErrorCode code, String uid, String token) {
		if (hasCallback("loginResult", code)) {
			outerCallback.onLoginResult(code, uid, token);
		}
	}

	public void logoutResult(ErrorCode code) {
		if (hasCallback("logoutResult", code)) {
			outerCallback.onLogoutResult(code);
		}
	}

	/**
	 * Renamed on the way out: payResult goes to onPurchaseResult, and shareResult goes to
	 * onSharePhotoResult.
	 */
	public void payResult(ErrorCode code) {
		if (hasCallback("payResult", code)) {
			outerCallback.onPurchaseResult(code);
		}
	}

	public void shareResult(ErrorCode code) {
		if (hasCallback("shareResult", code)) {
			outerCallback.onSharePhotoResult(code);
		}
	}
}
