/*
 * Base callback for a device-id lookup; both methods are empty, so subclasses override only the
 * outcome they need.
 */
package com.alnelor.gamecenter.callback;

import com.alnelor.gamecenter.enums.ErrorCode;

public abstract class DeviceCallback {

	//获取到device_id回调
	public void onSuccess(String deviceId) {}
	
	//获取device_id失败回调
	public void onfailure(ErrorCode errorCode) {}
	
}
