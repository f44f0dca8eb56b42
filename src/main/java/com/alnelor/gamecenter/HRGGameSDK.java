/*
 * Bridges a game Activity to the SDK's account, payment, sharing and tracking features through one
 * lazily created singleton. Public entry points check their arguments and the init and login flags
 * held in SDKConfig, then either open SDK screens or hand off to the Google, Facebook and
 * AppsFlyer helpers. Account work runs as message pairs on mHandler: a *_START case shows progress
 * and calls a behavior class, and the matching *_FINSH case dismisses progress, updates account
 * state and reports through EventDispatcher. Register, bind, password change and reset successes
 * each post LOGIN_START as an email login, so they all end in LOGIN_FINSH. login and pay return
 * early until INIT_FINSH has marked the SDK inited, and startFBActivity reads the config that
 * INIT_FINSH stores.
 */
package com.alnelor.gamecenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.alnelor.gamecenter.bean.GameConfig;
import com.alnelor.gamecenter.bean.HRGOrder;
import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.behavior.AccountLogin;
import com.alnelor.gamecenter.behavior.AccountLogout;
import com.alnelor.gamecenter.behavior.AccountRegister;
import com.alnelor.gamecenter.behavior.BindBehavior;
import com.alnelor.gamecenter.behavior.DataBehavior;
import com.alnelor.gamecenter.behavior.EventDispatcher;
import com.alnelor.gamecenter.behavior.PasswordBehavior;
import com.alnelor.gamecenter.behavior.VerifycodeBehavior;
import com.alnelor.gamecenter.callback.HRGGameSDKCallback;
import com.alnelor.gamecenter.constants.AccountType;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.constants.RequestCode;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.thirdparty.AppsFlyerSDK;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookEvent;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookSDK;
import com.alnelor.gamecenter.thirdparty.google.GoogleSDK;
import com.alnelor.gamecenter.ui.HRGAccountMenuActivity;
import com.alnelor.gamecenter.ui.HRGBaseActivity;
import com.alnelor.gamecenter.ui.HRGForgotPasswordActivity;
import com.alnelor.gamecenter.ui.HRGHomeActivity;
import com.alnelor.gamecenter.ui.HRGPayMethodActivity;
import com.alnelor.gamecenter.ui.HRGResetPasswordActivity;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.ActivityManager;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.PermissionUtil;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;
import com.alnelor.gamecenter.views.FloatCircleManager;

import java.io.File;
import java.util.List;

public class HRGGameSDK {

    /**
     * Single shared instance, made by getInstance on first use; constructing it also constructs
     * mHandler.
     */
    private static HRGGameSDK _instance = null;
    /**
     * 游戏的Activity
     */
    private Activity mActivity;


    private HRGGameSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Because
     * mHandler is built during construction with the no-argument Handler constructor, the thread
     * making the first call fixes the Looper the handler runs on, and that thread must already
     * have a Looper, normally the main thread.
     */
    public static HRGGameSDK getInstance() {
        if (_instance == null) {
            synchronized (HRGGameSDK.class) {
                _instance = new HRGGameSDK();
            }
        }
        return _instance;
    }

    /**
     * Returns the Activity stored by init, or null if no init call has got past its argument
     * checks.
     */
    public Activity getGameActivity() {
        return mActivity;
    }

    /**
     * Messages posted here pick a case by their what value and carry that case's arguments in obj.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Each case reads its arguments from msg.obj by fixed position, so a sender must build the
     * Object[] in exactly the order that case reads it; the order differs from case to case.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A non-array obj leaves param null, and any case that indexes it then throws, so
            // every sender wraps its arguments in an Object[].
            Object[] param = null;
            if (msg.obj instanceof Object[]) {
                param = (Object[]) msg.obj;
            }
            switch (msg.what) {
                case MSGConst.INIT_FINSH:
                    // 处理初始化结果
                    ErrorCode initResult = (ErrorCode) param[0];
                    // Layout {ErrorCode, config JSON}. On success the JSON is parsed into
                    // GameConfig and stored first, then the account module and Facebook start, and
                    // the inited flag is set last, so login and pay pass their init check only
                    // once the config is in place. The outer callback hears the result in both
                    // branches.
                    if (initResult == ErrorCode.SUCCESS) {
                        String result = (String) param[1];
                        Gson gson = new Gson();
                        SDKConfig.getInstance().setConfig(gson.fromJson(result, GameConfig.class));
                        // 初始化账号模块
                        AccountUtil.getInstance().init();
                        FacebookSDK.init(HRGGameApplication.getAppContext());
                        SDKConfig.getInstance().setInited(true);
                    } else {
                        Logger.error(TAG, "SDK init failed, code = " + initResult);
                    }
                    EventDispatcher.getInstance().initResult(initResult);
                    break;
                case MSGConst.LOGIN_FINSH:
                    // 处理登陆结果
                    Logger.debug(TAG,"HRG_LOGIN_FINSH");
                    // Layout {ErrorCode, user JSON, account type int, HRGBaseActivity}. Progress
                    // is dismissed before the status is checked, so the spinner closes on failure
                    // too.
                    ErrorCode loginCode = (ErrorCode) param[0];
                    String loginReport = (String) param[1];
                    int loginType = (int) param[2];
                    HRGBaseActivity currentActivity = (HRGBaseActivity) param[3];
                    currentActivity.dismissProgress();
                    if (loginCode == ErrorCode.SUCCESS) {
                        HRGUser user = JsonHelper.getUserBean(loginReport);
                        user.setAccountType(loginType);
                        // A successful login while already logged in only refreshes the stored
                        // account and closes the screen; the outer loginResult callback, the
                        // tracking events and the float circle fire only on the step from logged
                        // out to logged in.
                        if (SDKConfig.getInstance().isLogined()) {// user has logined, direct return
                            Logger.info(TAG, "User has logined.");
                            AccountUtil.getInstance().updateAccount(user);
                            currentActivity.finish();
                        } else {// user hasn't logined
                            String uid = user.getUid();
                            String token = user.getToken();
                            AccountUtil.getInstance().switchAccount(user);

                            // The flag is set before loginResult runs, so a game calling pay from
                            // inside that callback already passes pay's login check.
                            SDKConfig.getInstance().setLogined(true);

                            AppsFlyerSDK.trackLogin(uid);// AppsFlyer
                            FacebookEvent.logEvent("SDKLogin");// Facebook
                            EventDispatcher.getInstance().loginResult(loginCode,uid,token);
                            
                            FloatCircleManager.getInstance().show();
                            currentActivity.finish();
                        }
                    } else {
                        // On failure the screen stays open with an error snackbar so the user can
                        // retry.
                        SnackbarUtil.showErrorCode(currentActivity, loginCode);
                    }
                    break;
                case MSGConst.LOGIN_START:
                    Logger.debug(TAG, "HRG_LOGIN_START");
                    // loginType: 0 guest, 1 email, 2/3 third party
                    HRGBaseActivity baseActivity0 = (HRGBaseActivity) param[0];
                    // Progress shown here is dismissed in LOGIN_FINSH, which expects the same
                    // activity back at its param[3].
                    baseActivity0.showProgress();
                    String uid = (String) param[1];
                    String password = (String) param[2];
                    int type = (int) param[3];
                    // A type other than the four cases falls through without any request, leaving
                    // the progress shown.
                    switch (type) {
                        case AccountType.GUEST:
                            AccountLogin.guestLogin(baseActivity0);
                            break;
                        case AccountType.EMAIL:
                            AccountLogin.login(uid, password, baseActivity0);
                            break;
                        case AccountType.FACEBOOK:
                        case AccountType.GOOGLE:
                            // Third-party logins need the six-entry layout {activity, uid,
                            // password, type, thirdParty, email}. GUEST and EMAIL read only the
                            // first four.
                            String thirdParty = (String) param[4];
                            String email = (String) param[5];
                            AccountLogin.thirdLogin(uid, thirdParty, password, email, baseActivity0);
                            break;
                    }
                    break;
                case MSGConst.REGIST_FINSH:
                    // 处理注册结果
                    Logger.debug(TAG, "HRG_REGIST_FINSH");
                    // Layout {ErrorCode, user JSON, HRGBaseActivity}.
                    ErrorCode registerStatus = (ErrorCode) param[0];
                    String registerResult = (String) param[1];
                    HRGBaseActivity baseActivity1 = (HRGBaseActivity) param[2];
                    baseActivity1.dismissProgress();
                    if (registerStatus == ErrorCode.SUCCESS) {
                        HRGUser userBean = JsonHelper.getUserBean(registerResult);
                        Message msg2Login = Message.obtain();
                        msg2Login.what = MSGConst.LOGIN_START;
                        // After a successful register, the email and password from the server's
                        // reply are fed into LOGIN_START as an email login. Progress is
                        // dismissed here and shown again by LOGIN_START.
                        msg2Login.obj = new Object[]{baseActivity1, userBean.getEmail(), userBean.getPassword(), AccountType.EMAIL};
                        mHandler.sendMessage(msg2Login);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity1, registerStatus);
                    }
                    break;
                case MSGConst.REGIST_START:
                    Logger.debug(TAG, "HRG_REGIST_START");
                    // Layout {email, password, HRGBaseActivity}; the activity comes last here,
                    // unlike LOGIN_START where it comes first.
                    String email = (String) param[0];
                    String password1 = (String) param[1];
                    HRGBaseActivity baseActivity2 = (HRGBaseActivity) param[2];
                    baseActivity2.showProgress();
                    AccountRegister.register(email, password1, baseActivity2);
                    break;
                case MSGConst.BIND_FINSH:
                    // 处理email绑定结果
                    Logger.debug(TAG, "HRG_BIND_FINSH");
                    // Reads param[0] status, param[2] activity, param[3] email and param[4]
                    // password; param[1] is not read here, but the array needs at least five
                    // entries.
                    ErrorCode bindCode = (ErrorCode) param[0];
                    HRGBaseActivity baseActivity3 = (HRGBaseActivity) param[2];
                    baseActivity3.dismissProgress();
                    String address = (String) param[3];
                    String newPassWord = (String) param[4];
                    // On success the newly bound email and password feed LOGIN_START as an email
                    // login; since the user is normally logged in already, LOGIN_FINSH then takes
                    // its refresh branch and stores the account with the email type.
                    if (bindCode == ErrorCode.SUCCESS) {
                        SnackbarUtil.show(baseActivity3, "hrg_toast_bind_email_success");
                        Message msg2Login = Message.obtain();
                        msg2Login.what = MSGConst.LOGIN_START;
                        msg2Login.obj = new Object[]{baseActivity3, address, newPassWord, AccountType.EMAIL};
                        mHandler.sendMessage(msg2Login);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity3, bindCode);
                    }
                    break;
                case MSGConst.BIND_START:
                    Logger.debug(TAG, "HRG_BIND_START");
                    // Layout {uid, new email, new password, HRGBaseActivity}.
                    String uid4Bind = (String) param[0];
                    String newAddress = (String) param[1];
                    String newPassWord1 = (String) param[2];
                    HRGBaseActivity baseActivity4 = (HRGBaseActivity) param[3];
                    baseActivity4.showProgress();
                    BindBehavior.bindEmail(uid4Bind, newAddress, newPassWord1, baseActivity4);
                    break;
                case MSGConst.CHANGE_FINSH:
                    // 处理修改密码结果
                    Logger.debug(TAG, "HRG_CHANGE_FINSH");
                    // Layout {ErrorCode, uid, new password, HRGBaseActivity}.
                    ErrorCode changeStatus = (ErrorCode) param[0];
                    String userid = (String) param[1];
                    String newPassword = (String) param[2];
                    HRGBaseActivity baseActivity5 = (HRGBaseActivity) param[3];
                    baseActivity5.dismissProgress();
                    // The email comes from the locally stored account for the uid, not from the
                    // reply, and is looked up before the status check, so the lookup runs on
                    // failures as well; the relogin pairs it with the new password.
                    String email1 = AccountUtil.getInstance().getUserBean(userid).getEmail();
                    if (changeStatus == ErrorCode.SUCCESS) {
                        Message message = Message.obtain();
                        message.what = MSGConst.LOGIN_START;
                        message.obj = new Object[]{baseActivity5, email1, newPassword, AccountType.EMAIL};
                        mHandler.sendMessage(message);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity5, changeStatus);
                    }
                    break;
                case MSGConst.CHANGE_START:
                    Logger.debug(TAG, "HRG_CHANGE_START");
                    // Layout {uid, old password, new password, HRGBaseActivity}.
                    String uid0 = (String) param[0];
                    String oldPassword = (String) param[1];
                    String newPassword0 = (String) param[2];
                    HRGBaseActivity baseActivity6 = (HRGBaseActivity) param[3];
                    baseActivity6.showProgress();
                    PasswordBehavior.changePassword(uid0, oldPassword, newPassword0, baseActivity6);
                    break;
                case MSGConst.GETVERIFYCODE_FINSH:
                    // 获取验证码回调处理
                    Logger.debug(TAG, "HRG_GETVERCODE_FINSH");
                    // Layout {ErrorCode, HRGForgotPasswordActivity}.
                    ErrorCode getStatus = (ErrorCode) param[0];
                    HRGForgotPasswordActivity baseActivity8 = (HRGForgotPasswordActivity) param[1];
                    // The 0 passed here pairs with showProgress(0) in GETVERIFYCODE_START, and the 1 in
                    // VALIVERCODE_FINSH pairs with VALIVERCODE_STRAT. param[1] must be an HRGForgotPasswordActivity, not
                    // just any HRGBaseActivity.
                    baseActivity8.dismissProgress(0);
                    if (getStatus == ErrorCode.SUCCESS) {
                        SnackbarUtil.show(baseActivity8, "hrg_toast_code_send_success");
                        // The send state changes only after a successful send; on failure it is
                        // left as it was.
                        baseActivity8.changeSendState(1);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity8, getStatus);
                    }
                    break;
                case MSGConst.GETVERIFYCODE_START:
                    // 获取验证码异步请求
                    Logger.debug(TAG, "HRG_GETVERCODE_START");
                    // Layout {email, body type string, HRGBaseActivity}.
                    String address0 = (String) param[0];
                    String bodyType = (String) param[1];
                    HRGBaseActivity baseActivity9 = (HRGBaseActivity) param[2];
                    baseActivity9.showProgress(0);
                    VerifycodeBehavior.sendEmailCode(address0, bodyType, baseActivity9);
                    break;
                case MSGConst.VALIVERCODE_FINSH:
                    // 处理验证码校验结果
                    Logger.debug(TAG, "HRG_VALIVERCODE_FINSH");
                    // Layout {ErrorCode, email, int code, HRGBaseActivity}; the code is unboxed as
                    // int, so the sender must put an Integer in that slot, not a String.
                    ErrorCode checkStatus = (ErrorCode) param[0];
                    String checkedEmail = (String) param[1];
                    int checkedCode = (int) param[2];
                    HRGBaseActivity baseActivity7 = (HRGBaseActivity) param[3];
                    baseActivity7.dismissProgress(1);
                    if (checkStatus == ErrorCode.SUCCESS) {
                        // The verified email and numeric code are handed to the reset screen as
                        // the "email" and "code" extras. RESET_START later receives them back as
                        // param[0] and param[1].
                        Intent intent = new Intent();
                        intent.putExtra("email", checkedEmail);
                        intent.putExtra("code", checkedCode);
                        ActivityManager.startActivity(baseActivity7, HRGResetPasswordActivity.class, intent);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity7, checkStatus);
                    }
                    break;
                case MSGConst.VALIVERCODE_STRAT:
                    // 账号和验证码异步接口
                    Logger.debug(TAG, "HRG_VALIVERCODE_STRAT");
                    // Layout {email, int code, body type string, HRGBaseActivity}.
                    String emailToCheck = (String) param[0];
                    int codeToCheck = (int) param[1];
                    String emailType = (String) param[2];
                    HRGBaseActivity baseActivity10 = (HRGBaseActivity) param[3];
                    baseActivity10.showProgress(1);
                    VerifycodeBehavior.validateCode(emailToCheck, codeToCheck, emailType, baseActivity10);
                    break;
                case MSGConst.RESET_FINSH:
                    // 处理重置密码结果
                    Logger.debug(TAG, "HRG_RESET_FINSH");
                    // Layout {ErrorCode, email, new password, HRGBaseActivity}; on success the
                    // reset email and password start an email login, and LOGIN_FINSH later
                    // finishes this same activity.
                    ErrorCode resetStatus = (ErrorCode) param[0];
                    String resetEmail = (String) param[1];
                    String passWord = (String) param[2];
                    HRGBaseActivity baseActivity11 = (HRGBaseActivity) param[3];
                    baseActivity11.dismissProgress();
                    if (resetStatus == ErrorCode.SUCCESS) {
                        Message msg2Login = Message.obtain();
                        msg2Login.what = MSGConst.LOGIN_START;
                        msg2Login.obj = new Object[]{baseActivity11, resetEmail, passWord, AccountType.EMAIL};
                        mHandler.sendMessage(msg2Login);
                    } else {
                        SnackbarUtil.showErrorCode(baseActivity11, resetStatus);
                    }
                    break;
                case MSGConst.RESET_START:
                    // 重置密码异步
                    Logger.debug(TAG, "HRG_RESET_START");
                    // Layout {email, int code, new password, HRGBaseActivity}.
                    String emailToReset = (String) param[0];
                    int code = (int) param[1];
                    String newPassword1 = (String) param[2];
                    HRGBaseActivity baseActivity12 = (HRGBaseActivity) param[3];
                    baseActivity12.showProgress();
                    PasswordBehavior.resetPassword(emailToReset, code, newPassword1, baseActivity12);
                    break;
            }
        }
    };

    /***
     * 初始化SDK
     *
     * @param act      current game activity
     * @param callback game init callback
     */
    public void init(Activity act, HRGGameSDKCallback callback) {
        // The two argument failures report through EventDispatcher before this call registers its
        // callback below, so their delivery depends on whatever callback the dispatcher already
        // holds.
        if (act == null) {
            Logger.error(TAG, "SDK init fail, context is null");
            EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
            return;
        }
        if (callback == null) {
            Logger.error(TAG, "SDK init fail, callback is null");
            EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
            return;
        }
        // 重复初始化判断
        if (SDKConfig.getInstance().isInited()) {
            Logger.error(TAG, "SDK has already inited.");
            // A repeated init after success returns without calling initResult, so the game gets
            // no second init callback.
            return;
        }
        // The callback is registered before the credential check, so both the failure just below
        // and the later INIT_FINSH result reach the game.
        EventDispatcher.getInstance().setOuterCallback(callback);
        mActivity = act;
        // initialize game's config info
        String gameId = ManifestUtil.GAME_ID;
        String appId = ManifestUtil.APP_ID;
        String appKey = ManifestUtil.SECRET_KEY;
        if (StringUtil.isEmpty(gameId) || StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey)) {
            Logger.error(TAG, "SDK init fail, appid, gameid or appkey is incorrect.");
            EventDispatcher.getInstance().initResult(ErrorCode.FAIL);
            return;
        }
        // Completion is seen only through INIT_FINSH, which sets the inited flag on success.
        SDKConfig.getInstance().init();
    }

    /**
     * 显示登陆界面
     *
     * @param act 传入用于登录的activity context
     */
    public void login(Activity act) {
        // 判断Activity是否为空
        if (act == null) {
            // With a null activity, or before INIT_FINSH has succeeded, login returns without any
            // callback to the game.
            Logger.debug(TAG, "activity is null");
            return;
        }
        // check init
        if (!SDKConfig.getInstance().isInited()) {
            Logger.info(TAG, "SDK should init first!");
            return;
        }
        // Being logged in already is only logged; the screen below still opens.
        if (SDKConfig.getInstance().isLogined()) {
            Logger.debug(TAG, "user has logined");
        }
        // Saved accounts open the account menu so the user can pick one; with none saved the home
        // screen opens instead.
        if (AccountUtil.getInstance().existAccount()) {
            ActivityManager.startActivityNotFinish(act, HRGAccountMenuActivity.class);
        } else {
            ActivityManager.startActivityNotFinish(act, HRGHomeActivity.class);
        }
    }

    /**
     * 支付流程入口 收集必要信息展示渠道列表，拉起充值界面
     *
     * @param act   当前的activity
     * @param order 订单信息Order
     */
    public void pay(Activity act, HRGOrder order) {
        // Failures in these checks are only logged, and this method sends the game no pay callback
        // for them.
        if (act == null) {
            Logger.debug(TAG, "pay fail, activity is null");
            return;
        }
        // check init and logined
        if (!SDKConfig.getInstance().isInited() || !SDKConfig.getInstance().isLogined()) {
            Logger.debug(TAG, "pay fail, not init or not login");
            return;
        }
        if (!order.check()) {
            Logger.debug(TAG, "pay fail, orderid or productid is null");
            return;
        }
        // The order is wrapped in a serializable OrderInfo under the "orderInfo" extra; only
        // HRGPayMethodActivity receives this intent, while GoogleSDK.pay takes orderInfo directly.
        OrderInfo orderInfo = new OrderInfo(order);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        // 区分是否拉取渠道列表
        if (SDKConfig.getInstance().getConfig().getData().getThirdparty_pay_status() == 1) {
            // With third-party pay enabled (status 1), a missing or empty channel list ends the
            // call with nothing shown.
            List<GameConfig.Item> payChannels = SDKConfig.getInstance().getConfig().getData().getThirdparty_pay_channel();
            if (payChannels == null || payChannels.size() == 0){
                return;
            }
            // Entries with id 7 are removed in place, and index-- after each removal makes the
            // loop recheck the slot the next entry moved into. Example: ids [7, 7, 8] remove at 0,
            // recheck 0 and remove the second 7, recheck 0 and keep 8, leaving [8].
            int index = 0;
            for (; index < payChannels.size(); index++) {
                if (payChannels.get(index).getId() == 7) {
                    payChannels.remove(index--);
                }
            }
            if (payChannels.size() == 0) {
                return;
            }
            // A single remaining channel with id 8 skips the chooser and calls GoogleSDK.pay; any
            // other list, such as [8, 9], opens HRGPayMethodActivity with the game activity set as
            // its parent.
            if (payChannels.size() == 1 && payChannels.get(0).getId() == 8) {
                GoogleSDK.pay(act, orderInfo);
            } else {
                HRGPayMethodActivity.setParentActivity(act);
                ActivityManager.startActivityNotFinish(act, HRGPayMethodActivity.class, intent);
            }
        } else {
            // With third-party pay not at status 1, every order goes straight to GoogleSDK.pay.
            GoogleSDK.pay(act, orderInfo);
        }
    }

    /**
     * 游戏侧补充游戏角色信息
     *
     * @param roleid     当前角色信息
     * @param serverid   角色区服ID
     * @param servername 角色区服名称
     */
    public void setGameInfo(final String roleid, final String serverid, final String servername) {
        // All three values are required; if any is empty, none of them is stored.
        if (StringUtil.isEmpty(roleid) || StringUtil.isEmpty(serverid) || StringUtil.isEmpty(servername)) {
            Logger.error(TAG, "setGameInfo fail, role id、server id or server name is null");
            return;
        }
        // The values are stored before the request starts, so they stay in SDKConfig whatever
        // enterGame's outcome.
        SDKConfig.getInstance().setRoleId(roleid);
        SDKConfig.getInstance().setServerId(serverid);
        SDKConfig.getInstance().setServerName(servername);
        // enter game
        new Thread(new Runnable() {
            public void run() {
                // Looper.prepare gives the worker thread a message queue so code in enterGame that
                // needs a Looper can run there; Looper.loop then blocks, keeping the thread alive
                // until its looper is quit.
                Looper.prepare();
                DataBehavior.enterGame(serverid, roleid);
                Looper.loop();
            }
        }).start();
    }

    /**
     * 游戏侧登出调用
     */
    public void logout() {
        // Also hides the float circle that LOGIN_FINSH shows on the first login.
        AccountLogout.logout();
        FloatCircleManager.getInstance().hide();
    }

    /**
     * 打开FB活动
     *
     * @param activity 当前的activity
     */
    public void startFBActivity(Activity activity) {
        // Status 1 in the server config enables the Facebook activity; otherwise a notice is
        // shown. The config is set in INIT_FINSH, so this needs init first.
        if (SDKConfig.getInstance().getConfig().getData().getFb_activity_status() == 1) {
            FacebookSDK.startFBActivity(activity);
        } else {
            SnackbarUtil.show(activity, "hrg_fb_toast_upcoming");
        }
    }

    /**
     * 分享截图至FB
     *
     * @param activity 当前的activity
     * @param photo    要分享的图片Path
     */
    public void sharePhoto(Activity activity, String photo) {
        // Each failed check reports ErrorCode.FAIL through shareResult; once all checks pass, the
        // outcome is left to FacebookSDK.
        if (activity == null) {
            Logger.error(TAG, "Share Photo Failed. Context is null.");
            EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
            return;
        }
        if (StringUtil.isEmpty(photo)) {
            Logger.error(TAG, "Share Photo Failed. Photo's Path is null.");
            EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
            return;
        }
        // The path must name something that exists; File.exists is also true for a directory, so a
        // directory path passes this check.
        File file = new File(photo);
        if (!file.exists()) {
            Logger.error(TAG, "Share Photo Failed. Photo Not Exist.");
            EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
            return;
        }
        FacebookSDK.sharePhoto(activity, photo);
    }

    /**
     * 转发onStart给GoogleSDK
     */
    public void onStart() {
        // Forwards the game's onStart to GoogleSDK.
        GoogleSDK.onStart();
    }


    /**
     * 释放Google资源
     */
    public void onDestroy() {
        GoogleSDK.onDestroy();
    }

    /**
     * 结果回调监听. 游戏侧请调用此方法用于Google支付结果监听
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     * @return boolean 是否已处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts true, so the Facebook share case reports handled whatever FacebookSDK does, the
        // Google and settings cases return their helper's answer, and unknown request codes return
        // false so the game can handle them itself. Example: GOOGLE_PAY returns GoogleSDK's value,
        // while an unmatched code returns false.
        boolean result = true;
        switch (requestCode) {
            case RequestCode.GOOGLE_LOGIN:
            case RequestCode.GOOGLE_PAY:
                // 处理Google结果
                result = GoogleSDK.onActivityResult(requestCode, resultCode, data);
                break;
            case RequestCode.SETTING:
                // 处理权限
                result = PermissionUtil.onActivityResult(requestCode, resultCode, data);
                break;
            case RequestCode.FACEBOOK_SHARE:
                FacebookSDK.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 在6.0上使用，监听权限. 游戏侧请调用此方法用于Google支付权限监听
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授予结果
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only RequestCode.PERMISSION is forwarded to PermissionUtil; other request codes are
        // ignored here.
        switch (requestCode) {
            case RequestCode.PERMISSION:// 权限申请回调
                // 处理权限
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "Main";
}
