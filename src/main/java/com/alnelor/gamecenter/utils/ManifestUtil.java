/*
 * Reads application meta-data from the manifest once, when the class is first loaded, into public
 * constants: game id, app id, secret key, AppsFlyer key and the debug switch.
 * HRGGameApplication.getAppContext() must already return a context at that moment. Otherwise each
 * reader logs an error, and the constants keep their fallbacks of "-1" or false for the life of
 * the process. Logger.debug reads ENABLE_DEBUG, so its first call also triggers this loading.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alnelor.gamecenter.HRGGameApplication;

/**
 * 元数据解析类
 */
public class ManifestUtil {
	
	private static final String TAG = "ManifestUtil";
	
	/**
	 * 游戏 id
	 */
	public static final String GAME_ID = String.valueOf(getIntData(HRGGameApplication.getAppContext(),"com.alnelor.gameid"));
	
	/**
	 * 应用 id
	 */
	public static final String APP_ID= String.valueOf(getIntData(HRGGameApplication.getAppContext(),"com.alnelor.appid"));
	
	/**
	 * 秘钥
	 */
	public static final String SECRET_KEY = getStringData(HRGGameApplication.getAppContext(),"com.alnelor.secretkey");
	
	/**
	 * AppsFlyer 的 key
	 */
	public static final String APPSFLYER_KEY = getStringData(HRGGameApplication.getAppContext(),"com.alnelor.afkey");
	
	/**
	 * 打印日志开关
	 */
	public static final boolean ENABLE_DEBUG = getBooleanData(HRGGameApplication.getAppContext(),"com.alnelor.debug");
	

	/**
	 * 读取 Manifest 中的 String 类型的 metadata
	 * 
	 * @param context
	 *            基 Context
	 * @param key
	 *            元数据 key
	 * 
	 * @return String 元数据解析结果
	 */
	private static String getStringData(Context context, String key) {
		String value = "-1";
	    if (context == null)
	        Logger.error(TAG, "get meta data fail, context is null");
	    else {
	        try {
	            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	            // Bundle.getString gives null for a missing key, and a null metaData throws into
	            // the catch; in both cases, as with a blank value, the result becomes "-1".
	            value = appInfo.metaData.getString(key);
	        } catch (Exception e) {
	        	// The debug key is optional, so its absence is not logged as an error.
	        	if(!"com.alnelor.debug".equals(key))
	        	    Logger.error(TAG, "get meta data fail, not exist key: " + key);
	        }
	        if (value == null || "".equals(value.trim())) {
	            value = "-1";
	        }
	    }
	    return value;
	}
	
	/**
     * 读取 Manifest 中的 int 类型的 metadata
     * 
     * @param context
     *            基 Context
     * @param key
     *            元数据 key
     * 
     * @return int 元数据解析结果
     */
	private static int getIntData(Context context, String key){
		int value = -1;
		if (context == null) {
		    Logger.error(TAG, "get meta data fail, context is null");
		} else {
		    try {
		        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt returns 0 for a missing key, so absent, zero and negative values
                // all end as -1.
                value = appInfo.metaData.getInt(key);
            } catch (Exception e) {
                if(!"com.alnelor.debug".equals(key))
            	    Logger.error(TAG, "get meta data fail, not exist key: " + key);
            }
		    if(value <= 0) {
		        value = -1;
		    }
		}
		return value;
	}
	
	/**
     * 读取 Manifest 中的 Boolean 类型的 metadata
     * 
     * @param context
     *            基 Context
     * @param key
     *            元数据 key
     * 
     * @return boolean 元数据解析结果
     */
	private static boolean getBooleanData(Context context, String key){
		boolean isEnable = false;
		if (context == null) {
		    Logger.error(TAG, "get meta data fail, context is null");
		} else {
		    try {
		        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing key or missing meta-data leaves false, so debug logging stays off
                // unless the manifest turns it on.
                isEnable = appInfo.metaData.getBoolean(key);
            } catch (Exception e) {
                if(!"com.alnelor.debug".equals(key))
            	    Logger.error(TAG, "get meta data fail, not exist key: " + key);
            }
		}
		return isEnable;
	}

}
