/*
 * Turns a partner platform's outcome for init, login, logout, exit or purchase into a result bean,
 * serializes it with Tools.toJson, and passes that text to the caller's IResponseCallback with the
 * matching EventCode operation. Each method builds a new bean, so calls share no state. The
 * callback runs synchronously on the calling thread, before the method returns. A null
 * responseCallback throws NullPointerException, but only after the bean has been built and
 * serialized.
 */
package com.alnelor.channelsdk.utility;

import com.alnelor.channelsdk.EventCode;
import com.alnelor.channelsdk.bean.ExitResultBean;
import com.alnelor.channelsdk.bean.InitResultBean;
import com.alnelor.channelsdk.bean.LoginResultBean;
import com.alnelor.channelsdk.bean.LogoutResultBean;
import com.alnelor.channelsdk.bean.PurchaseResultBean;
import com.alnelor.channelsdk.callback.IResponseCallback;

/**
 * 用于统一 合作平台完成回调的处理
 */
public class CallbackUtil {

    /**
     * 用于处理初始化回调响应的返回结果
     */
    public static void initCallback(int resultCode, IResponseCallback responseCallback) {
        // Only resultCode goes into the bean, and the callback receives EventCode.INIT_EVENT_CODE.
        InitResultBean initResultBean = new InitResultBean();
        initResultBean.resultCode = resultCode;
        responseCallback.onFinished(EventCode.INIT_EVENT_CODE, Tools.toJson(initResultBean));
    }

    /**
     * 用于处理登录回调响应的返回结果
     */
    public static void loginCallback(int resultCode, String userId, String userName, String sessionId, String extMsg, IResponseCallback responseCallback) {
        // All four strings are copied into the bean unchanged, so a null userId or sessionId
        // reaches Tools.toJson as null.
        LoginResultBean loginResultBean = new LoginResultBean();
        loginResultBean.resultCode = resultCode;
        loginResultBean.userId = userId;
        loginResultBean.userName = userName;
        loginResultBean.sessionId = sessionId;
        loginResultBean.extMsg = extMsg;
        responseCallback.onFinished(EventCode.LOGIN_EVENT_CODE, Tools.toJson(loginResultBean));
    }

    /**
     * 用于处理注销回调响应的处理
     */
    public static void logoutCallback(int resultCode, IResponseCallback responseCallback) {
        // Same shape as initCallback, reported under LOGOUT_EVENT_CODE.
        LogoutResultBean logoutResultBean = new LogoutResultBean();
        logoutResultBean.resultCode = resultCode;
        responseCallback.onFinished(EventCode.LOGOUT_EVENT_CODE, Tools.toJson(logoutResultBean));
    }

    /**
     * 用于处理退出游戏回调响应的处理
     * @param resultCode 统一的返回码
     */
    public static void exitCallback(int resultCode, IResponseCallback responseCallback) {
        // Same shape as initCallback, reported under EXIT_EVENT_CODE.
        ExitResultBean exitResultBean = new ExitResultBean();
        exitResultBean.resultCode = resultCode;
        responseCallback.onFinished(EventCode.EXIT_EVENT_CODE, Tools.toJson(exitResultBean));
    }

    /**
     * 用于处理购买回调响应的处理
     * @param resultCode 统一的返回码
     * @param orderId 游戏服订单
     * @param playerId 角色id
     * @param channelPrice 渠道价格
     */
    public static void purchaseCallback(int resultCode, String orderId, String playerId, double channelPrice, IResponseCallback responseCallback) {
        // orderId and playerId pass through unchanged, and channelPrice is kept as a double.
        PurchaseResultBean purchaseResultBean = new PurchaseResultBean();
        purchaseResultBean.resultCode = resultCode;
        purchaseResultBean.orderId = orderId;
        purchaseResultBean.playerId = playerId;
        purchaseResultBean.channelPrice = channelPrice;
        responseCallback.onFinished(EventCode.PURCHASE_EVENT_CODE, Tools.toJson(purchaseResultBean));
    }
}
