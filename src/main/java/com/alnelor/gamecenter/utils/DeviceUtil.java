/*
 * Device-level helpers: a hashed guest id, a server-issued device id cached in memory and in
 * SharedPreferences, a first-launch flag, a language code taken from the default locale, and a
 * network check. getDeviceId looks in the static cache, then in local storage, and only then
 * starts an asynchronous server request. That request's success handler fills both caches, so on a
 * fresh install the first call returns "-1" and a call after the request succeeds returns the real
 * id.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.alnelor.gamecenter.HRGGameApplication;
import com.alnelor.gamecenter.behavior.DataBehavior;
import com.alnelor.gamecenter.callback.DeviceCallback;
import com.alnelor.gamecenter.enums.ErrorCode;

import java.util.HashMap;
import java.util.Locale;

/**
 * 设备工具类
 */
public class DeviceUtil {

	private static final String TAG              = "DeviceUtil";
	private static final String SP_DEVICE_INFO   = "sp_hrg_device_info";
	private static final String SP_DEVICE_LAUNCH = "sp_hrg_device_launch";
	private static final String SP_DEVICE_ID     = "device_id";
	private static final String SP_LAUNCH        = "is_launched";
	/**
	 * Shared in-memory copy of the device id; getDeviceId writes it from storage and the server
	 * success handler writes it from the response.
	 */
	private static String mDeviceID;
	
	/**
	 * Guest unique id
	 */
	public static String getGuestUniqueID() {
		String brand = Build.BRAND;
		String model = Build.MODEL;
		String androidID = Settings.Secure.getString(HRGGameApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Brand, model and ANDROID_ID are joined with no separator and then MD5-encoded, so the
		// result changes only when one of them does.
		return MD5Util.encode(brand + model + androidID);
	}
	
	/**
	 * 获取设备 id
	 * @return
	 */
	public static String getDeviceId() {
		// Both an empty value and "-1" count as no id, which covers a missing stored key and a
		// null context in getDeviceIDFromLocal.
		if (!StringUtil.isEmpty(mDeviceID) && !mDeviceID.equals("-1"))
		    return mDeviceID;

        Context context = HRGGameApplication.getAppContext();

        //check whether the device id is saved locally, otherwise request it from server
	    mDeviceID = getDeviceIDFromLocal(context);
        if (!StringUtil.isEmpty(mDeviceID) && !mDeviceID.equals("-1"))
            return mDeviceID;

        // No callback is passed, so the result only lands in the caches and this call still
        // returns "-1".
        getDeviceIDFromServer(context, null);  
        return "-1";
	}

	/**
	 * 获取本地存储的设备 id 
	 * @param context
	 * @return
	 */
    private static String getDeviceIDFromLocal(final Context context) {
        if (context == null)
            return "-1";
        
		SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_INFO, Context.MODE_PRIVATE);
		return sp.getString(SP_DEVICE_ID, "");
	}

    /*
     * 判断app是否已经启动过（通过本地存储判断）
     */
    public static boolean isLaunched(Context context) {
        // The launch flag lives in its own preferences file, separate from the device id; it reads
        // false until setLanunched stores true.
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_LAUNCH, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_LAUNCH, false);
    }

    public static void setLanunched(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_LAUNCH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_LAUNCH, true);
        editor.commit();
    }
	
	/**
	 * 请求获取设备 id
	 * @param context
	 * @return
	 */
	public static void getDeviceIDFromServer(final Context context, final DeviceCallback callback) {
		DataBehavior.requestDeviceId(context, new DeviceCallback() {
			@Override
			public void onSuccess(String deviceId) {
				Logger.debug(TAG, "Request device id success, deviceId = " + deviceId);
				// The id is cached and persisted before the caller is told, and the caller is
				// notified only when the id is non-empty; failures are passed on with their error
				// code.
				mDeviceID = deviceId;
				//write device id to local  device
				SharedPreferences sp = context.getSharedPreferences(SP_DEVICE_INFO, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(SP_DEVICE_ID, mDeviceID);
				editor.commit();
				if (callback != null && !StringUtil.isEmpty(mDeviceID))
				    callback.onSuccess(mDeviceID);
			}
			
			@Override
			public void onfailure(ErrorCode code) {
				Logger.error(TAG, "Request device id fail, code = " + code);
				if (callback != null)
				    callback.onfailure(code);
			}
		});
	}

	/**
	 * 获取本地语言编号
	 * @return
	 */
	public static int getLanguageType() {
		String language = "zh";
		String country = Locale.getDefault().getCountry();
		String lang = Locale.getDefault().getLanguage();
		Logger.debug(TAG, "Country:"+country+", Lang:"+lang);
		HashMap<String, String> languageMap = new HashMap<String, String>();
		languageMap.put("TW", "1");
		languageMap.put("HK", "1");
		languageMap.put("CN", "2");
		languageMap.put("US", "3");
		languageMap.put("GB", "3");
		languageMap.put("AU", "3");
		// Country decides first, then Arabic as the language, else English code 3. Example: zh_TW
		// gives 1, en_GB gives 3, ar_EG (EG not mapped) gives 4, fr_FR gives 3.
		if (languageMap.containsKey(country))
		    language = languageMap.get(country);
		else if (lang.equals("ar"))
		    language = "4";
		else
		    language = "3";
		return Integer.parseInt(language);
	}

	/**
	 * 判断网络连接状态
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity != null) {  
        	NetworkInfo info = connectivity.getActiveNetworkInfo();  
	            // True only when an active network exists, reports connected and is in the
	            // CONNECTED state; a missing ConnectivityManager means false.
	            if (info != null && info.isConnected()) {
	                if (info.getState() == NetworkInfo.State.CONNECTED) {
	                    return true;  
	                }  
	            }  
        }  
        return false;  
	}
	
}
