package com.alnelor.gamecenter.thirdparty.facebook;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.alnelor.gamecenter.utils.Logger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEvent {
    public static final String FB_EVENT_LOGIN  = "SDKLogin";  // 登录事件
    public static final String FB_EVENT_INVITE = "SDKInvite"; // 邀请事件
    public static final String FB_EVENT_SHARE  = "SDKShare";  // 分享事件
    public static final String FB_EVENT_LAUNCH = "SDKLanch";  // 应用启动事件

    private static final String TAG = "FacebookEvent";
    /**
     * Null until init runs. logEvent and logPurchase dereference it, so calling either earlier
     * throws NullPointerException.
     */
    private static AppEventsLogger logger = null;

    public static void init(Context appContext) {
        Logger.info(TAG, "init");
        AppEventsLogger.activateApp(appContext);
        logger = AppEventsLogger.newLogger(appContext);
    }

    public static void logEvent(String eventName) {
        Logger.info(TAG, "logEvent, eventName = " + eventName);
        logger.logEvent(eventName);
    }

    public static void logPurchase(float price, String currency) {
        Logger.info(TAG, "logPurchase, price = " + price + ", currency = " + currency);
        // currency must be an ISO 4217 code such as "USD", or getInstance throws. The amount is
        // made from the float's decimal text, so 99.99f is logged as 99.99.
        logger.logPurchase(new BigDecimal(Float.toString(price)), Currency.getInstance(currency));
    }
}
