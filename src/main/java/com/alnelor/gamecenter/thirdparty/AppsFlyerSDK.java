/*
 * Wraps the AppsFlyer tracking library. init sets debug logging from the manifest flag, passes the
 * device's Android id when one is available and starts tracking. The two track methods then send
 * login and purchase events with AppsFlyer's predefined af_ keys. init must run first, because it
 * stores the context that both track methods pass to trackEvent.
 */
package com.alnelor.gamecenter.thirdparty;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.alnelor.gamecenter.utils.DeviceInfo;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerSDK {
    private static final String TAG = "AppsFlyerSDK";

    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not keep an activity alive; it is null until init runs.
     */
    private static Context mContext;

    public static void init(Application application, String devKey) {
        mContext = application.getApplicationContext();

        AppsFlyerLib.getInstance().setDebugLog(ManifestUtil.ENABLE_DEBUG);

        // 设置 android id
        DeviceInfo info = new DeviceInfo(mContext);
        String androidId = info.getAndroidId();
        // The id is passed on only when it is non-empty, so the library is never given a blank id.
        if (!StringUtil.isEmpty(androidId)) {
            AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        }

        // 初始化
        AppsFlyerLib.getInstance().startTracking(application, devKey);

        Logger.info(TAG, "Init successful.");
    }

    public static void trackLogin(String userId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", userId);
        // Before init, mContext is still null and is passed to trackEvent as null.
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_login",eventValue);
        Logger.info(TAG, "Track login successful. uerId = " + userId);
    }

    public static void trackPurchase(String orderId, String goodsName, String currency, float price) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id", orderId);
        eventValue.put("af_content_type", goodsName);
        eventValue.put("af_currency", currency);
        // The float is stored boxed under af_revenue, alongside the currency code given by the
        // caller.
        eventValue.put("af_revenue", price);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase",eventValue);
        Logger.info(TAG, "Track purchase successful. orderId = " + orderId);
    }
}
