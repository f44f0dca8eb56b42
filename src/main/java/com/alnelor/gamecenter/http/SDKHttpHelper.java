/*
 * Maps each account, game and order operation of the SDK server to a fixed endpoint and forwards
 * the caller's parameter map and callback to the inherited post. Every endpoint string is
 * concatenated once, when the class loads, from the base URL that the parent's static initializer
 * has already chosen, so a later change to URL would not reach these constants. Each public method
 * is a one-line wrapper with the same behaviour: an asynchronous form POST, nothing sent when the
 * callback is null, and the reply handed to the callback as text. ORDER_H5_PAY is the one public
 * constant: the H5 base plus a path ending in '?', so a query string can be appended.
 */
package com.alnelor.gamecenter.http;

import com.alnelor.gamecenter.callback.HttpCallback;

import java.util.Map;

/**
 * Has only static members, so it is used without creating an instance.
 */
public class SDKHttpHelper extends BaseHttpHelper {

    // 修改密码
    private static final String USER_CHANGE_PASSWORD        = URL + "user/changePassword";

    // 发送邮箱验证码
    private static final String USER_SEND_EMAIL_CODE        = URL + "user/sendEmailCode";

    // 忘记密码
    private static final String USER_FORGET_PASSWORD        = URL + "user/forgetPassword";

    // 游客登陆
    private static final String USER_GUEST_LOGIN            = URL + "user/guest";

    // 注册
    private static final String USER_REGISTER               = URL + "user/register";

    // 登陆
    private static final String USER_LOGIN                  = URL + "user/login";

    // 绑定第三方账号的登陆
    private static final String USER_THIRD_LOGIN            = URL + "user/thirdAccount";

    // 绑定邮箱
    private static final String USER_BIND_EMAIL             = URL + "user/bindEmail";

    // 验证用户永久会话
    private static final String USER_VALIDATE_CODE          = URL + "user/validatorCode";

    // 请求用户充值记录
    private static final String USER_PAY_RECORDS            = URL + "user/orderList";

    // 获取android设备id
    private static final String USER_DEVICE_ID              = URL + "user/getAndroidDeviceId";

    // 请求游戏充值配置信息
    private static final String GAME_GAME_CONFIG            = URL + "game/config";

    // 产品列表
    private static final String GAME_PRODUCT_LIST           = URL + "game/goodsList";

    // 请求游戏进入区服
    private static final String GAME_ENTER_SERVER           = URL + "game/enterGame";

    // 上报安装
    private static final String GAME_INSTALL_REPORT         = URL + "game/install";

    // H5充值地址
    public static final String  ORDER_H5_PAY               = URL_H5 + "sdk?";

    // 获取充值订单状态
    private static final String ORDER_GET_STATUS            = URL + "order/info";

    // 上报充值结果
    private static final String ORDER_REPORT                = URL + "order/reportAndroid";

    /**
     * 修改密码
     */
    public static void changePassword(Map<String, Object> paramsMap,
                                      final HttpCallback callback) {
        // Like every wrapper here, this returns before the server answers, so the outcome is
        // available only inside callback.
        post(USER_CHANGE_PASSWORD, paramsMap,callback);
    }

    /**
     * 发送邮箱验证码
     */
    public static void sendEmailCode(Map<String, Object> paramsMap,
                                     final HttpCallback callback) {
        post(USER_SEND_EMAIL_CODE, paramsMap,callback);
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(Map<String, Object> paramsMap,
                                      final HttpCallback callback) {
        post(USER_FORGET_PASSWORD, paramsMap,callback);
    }

    /**
     * 游客登陆
     */
    public static void guestLogin(Map<String, Object> paramsMap,
                                  final HttpCallback callback) {
        // Posts to user/guest; parameter names and required fields are whatever the caller puts in
        // paramsMap, since nothing is checked here.
        post(USER_GUEST_LOGIN, paramsMap,callback);
    }

    /**
     * 注册
     */
    public static void register(Map<String, Object> paramsMap,
                                final HttpCallback callback) {
        post(USER_REGISTER, paramsMap,callback);
    }

    /**
     * 登陆
     */
    public static void login(Map<String, Object> paramsMap,
                             final HttpCallback callback) {
        post(USER_LOGIN, paramsMap,callback);
    }

    /**
     * 第三方登陆
     */
    public static void thirdLogin(Map<String, Object> paramsMap,
                                  final HttpCallback callback) {
        // Posts to user/thirdAccount, the endpoint for logging in with an external account such as
        // the Facebook id reported by the Facebook login flow.
        post(USER_THIRD_LOGIN, paramsMap,callback);
    }

    /**
     * 绑定邮箱
     */
    public static void bindEmail(Map<String, Object> paramsMap,
                                 final HttpCallback callback) {
        post(USER_BIND_EMAIL, paramsMap,callback);
    }

    /**
     * 验证用户永久会话
     */
    public static void validateCode(Map<String, Object> paramsMap,
                                    final HttpCallback callback) {
        // Posts to user/validatorCode; any session token must already be in paramsMap.
        post(USER_VALIDATE_CODE, paramsMap,callback);
    }

    /**
     * 请求用户充值记录
     */
    public static void getOrderList(Map<String, Object> paramsMap,
                                    final HttpCallback callback) {
        // The path is user/orderList, in the user group rather than under order/.
        post(USER_PAY_RECORDS, paramsMap,callback);
    }

    /**
     * 请求游戏充值配置信息
     */
    public static void getGameConfig(Map<String, Object> paramsMap,
                                     final HttpCallback callback) {
        post(GAME_GAME_CONFIG, paramsMap,callback);
    }


    /**
     * 获取充值订单状态
     */
    public static void getPayStateVail(Map<String, Object> paramsMap,
                                       final HttpCallback callback) {
        // Reaches order/info; reportPayResult below uses the same order/ group with the path
        // reportAndroid.
        post(ORDER_GET_STATUS, paramsMap,callback);
    }


    /**
     * 上报充值结果
     */
    public static void reportPayResult(Map<String, Object> paramsMap,
                                       final HttpCallback callback) {
        post(ORDER_REPORT, paramsMap,callback);
    }

    /**
     * 请求游戏进入区服
     */
    public static void enterGame(Map<String, Object> paramsMap,
                                 final HttpCallback callback) {
        post(GAME_ENTER_SERVER, paramsMap,callback);
    }

    /**
     * 产品列表
     */
    public static void getProductList(Map<String, Object> paramsMap,
                                      final HttpCallback callback) {
        // Posts to game/goodsList; the list comes back only as the raw text passed to callback,
        // which the caller must parse.
        post(GAME_PRODUCT_LIST, paramsMap,callback);
    }

    /**
     * 上报安装
     */
    public static void installReport(Map<String, Object> paramsMap,
                                     final HttpCallback callback) {
        post(GAME_INSTALL_REPORT, paramsMap,callback);
    }

    /**
     * 获取android设备id
     */
    public static void getDeviceID(Map<String, Object> paramsMap,
                                          final HttpCallback callback) {
        // Posts to user/getAndroidDeviceId; the id arrives only as response text in the callback.
        post(USER_DEVICE_ID, paramsMap,callback);
    }
}
