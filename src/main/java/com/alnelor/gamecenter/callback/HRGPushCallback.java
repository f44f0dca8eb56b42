/*
 * Base listener for events from the Tencent XG push client: text messages, notification clicks and
 * displays, unregistering, tag changes and registration. Every method is empty, so subclasses
 * override only the events they need.
 */
package com.alnelor.gamecenter.callback;

import android.content.Context;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public abstract class HRGPushCallback  {

	public void onTextMessage(Context context, XGPushTextMessage message) {
	}

	/**
	 * 用户通知栏点击回调
	 *
	 */
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
	}

	/**
	 * 用户通知栏展示回调
	 *
	 */
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
	}

	/**
	 * 反注册
	 *
	 */
	public void onUnregisterResult(Context context, int errorCode) {
	}

	/**
	 * 设置标签
	 *
	 */
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	/**
	 * 删除标签
	 *
	 */
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	/**
	 * 注册推送服务
	 */
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

	}

}
