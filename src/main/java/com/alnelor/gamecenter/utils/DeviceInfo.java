/*
 * Reads device identifiers and build properties on demand; each getter queries the system again,
 * stores the result in its field and returns "-1" in place of an empty value.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 设备信息类
 */
public class DeviceInfo {

	private static final String TAG = "DeviceInfo";
	
	/**
	 * Advertising id
	 */
	private String advertisingId;

	/**
	 * Android ID
	 */
	private String androidId;

	/**
	 * MAC Address
	 */
	private String macAddress;

	/**
	 * SerialNumber
	 */
	private String serial;

	/**
	 * Android Brand
	 */
	private String brand;

	/**
	 * Android Model
	 */
	private String model;

	/**
	 * Android Version
	 */
	private String osVersion;

	/**
	 * Context
	 */
	private Context mContext;

	public DeviceInfo(Context context) {
		mContext = context;
	}

	public String getAdvertisingId() {
		try {
			// The advertising-id lookup blocks and can throw, for example when Google Play
			// services is unavailable; on failure the field keeps whatever it held before the
			// empty check.
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			advertisingId = adInfo.getId();
			Logger.info(TAG, "Get AdvertisingId Successful. AdvertisingId:" + advertisingId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (StringUtil.isEmpty(advertisingId)) advertisingId = "-1";
		return advertisingId;
	}

	public String getAndroidId() {
		// ANDROID_ID comes from the secure settings table through the context's content resolver.
		androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isEmpty(androidId)) androidId = "-1";
		return androidId;
	}

    /**
     * MAC 地址不采集，固定返回 -1
     */
    public String getMacAddress() {
        macAddress = "-1";
        return macAddress;
    }

	public String getSerial() {
        try {
            // Build.SERIAL is read by reflection on the field name; any exception leaves the
            // earlier value in place before the "-1" fallback.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (StringUtil.isEmpty(serial)) serial = "-1";
		return serial;
	}

	public String getBrand(){
		brand = Build.BRAND;
		if (StringUtil.isEmpty(brand)) brand = "-1";
		return brand;
	}

	public String getModel(){
		model = Build.MODEL;
		if (StringUtil.isEmpty(model)) model = "-1";
		return model;
	}
	
	public String getOsVersion(){
		osVersion = Build.VERSION.RELEASE;
		if (StringUtil.isEmpty(osVersion)) osVersion = "-1";
		return osVersion;
	}	

}
