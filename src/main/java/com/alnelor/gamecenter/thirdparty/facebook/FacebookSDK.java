/*
 * Drives Facebook login, sharing and the gift screen through static state. init must run first: it
 * starts the Facebook SDK and creates the CallbackManager that both the login and share dialogs
 * register with. The host activity must then forward its onActivityResult here so that manager can
 * deliver their results. login reuses a valid cached token or opens the login dialog, then asks
 * the Graph API for id, name and email and reports one outcome to the saved EventCallback through
 * onThirdLoginCallback. Share results go to EventDispatcher as success or failure.
 */
package com.alnelor.gamecenter.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.alnelor.gamecenter.behavior.EventDispatcher;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.constants.RequestCode;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.fbgift.activity.GiftActivity;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.StringUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK {

    private static final String TAG = "FacebookSDK";

    /**
     * Created by init; login and sharePhoto register result callbacks on it, and onActivityResult
     * feeds it activity results. It stays null until init runs.
     */
    private static CallbackManager mCallbackManager;
    /**
     * Callback of the latest login call; each new login replaces it, so only the most recent
     * caller hears the outcome.
     */
    private static EventCallback mCallback;

    //----------------------------------------------------------------------------------------------
    //
    //
    // 初始化
    //
    //
    //----------------------------------------------------------------------------------------------
    public static void init(Context applicationContext) {
        FacebookSdk.sdkInitialize(applicationContext);
        FacebookSdk.setIsDebugEnabled(ManifestUtil.ENABLE_DEBUG);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        mCallbackManager = CallbackManager.Factory.create();
        Logger.info(TAG, "init");
    }

    //----------------------------------------------------------------------------------------------
    //
    //
    // 登陆登出
    //
    //
    //----------------------------------------------------------------------------------------------
    public static void login(Activity activity, EventCallback callback) {
        // 保存回调
        mCallback = callback;
        // 检测 AccessToken，来确定直接登录还是弹出登录界面
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A cached token that has not expired skips the dialog, so no activity result follows in
        // that case.
        if (accessToken != null && !accessToken.isExpired()) {
            Logger.debug(TAG, "AccessToken is Available. Auto Login");
            requestUserInfo(accessToken);
        } else {
            if (accessToken != null) {
                Logger.debug(TAG, "AccessToken has expired. First Login.");
            } else {
                Logger.debug(TAG, "AccessToken is null. First Login."); // 在用户安装应用之后第一次登录时，返回为 null
            }
            // Registered again on every login that needs the dialog; its methods fire only after
            // the host forwards onActivityResult.
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // 登录成功，向 Facebook 服务器请求获取用户个人信息
                    Logger.debug(TAG, "Login Successful.");
                    // The new token goes through the same profile request as the cached-token
                    // branch.
                    requestUserInfo(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    Logger.debug(TAG, "Login Cancel.");
                    // Cancel and error both report a plain failure with empty id, name and email.
                    getAccountFailed();
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.error(TAG, "Login Failed. Error:" + error.toString());
                    getAccountFailed();
                }
            });
            // Asks only for public_profile, so email may be absent from the later profile reply
            // and then falls back to an empty string.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
        }
    }

    public static void logout() {
        // Only ends the Facebook session; mCallback and the callback manager are left as they are.
        Logger.debug(TAG, "Logout");
        // 退出登录
        LoginManager.getInstance().logOut();
    }

    //----------------------------------------------------------------------------------------------
    //
    //
    // 送礼
    //
    //
    //----------------------------------------------------------------------------------------------
    public static void startFBActivity(Activity activity) {
        Logger.debug(TAG, "Start FB Activity.");
        // A null activity is logged and ignored rather than passed on to GiftActivity.
        if (activity == null) {
            Logger.error(TAG, "Start Facebook activity failed. Context is null.");
            return;
        }
        GiftActivity.startForGift(activity);
    }

    //----------------------------------------------------------------------------------------------
    //
    //
    // 回调
    //
    //
    //----------------------------------------------------------------------------------------------
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult");
        // 登录、分享结果返回
        if (mCallbackManager != null) {
            // Runs only once init has created the manager; before that, login and share results
            // are dropped.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //
    // 获取用户个人信息
    //
    //
    //----------------------------------------------------------------------------------------------
    private static void requestUserInfo(AccessToken accessToken) {
        Logger.debug(TAG, "Begin request user info with access token.");
        // The callback runs later, once the response for the token owner's own profile arrives.
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // 获取用户信息
                if (object == null) {
                    Logger.error(TAG, "onCompleted, object = null");
                    getAccountFailed();
                } else {
                    Logger.debug(TAG, "onCompleted, object = " + object.toString());
                    // Checked after the null test, so a non-null object whose response carries an
                    // error still counts as failure.
                    if (response.getError() == null) {
                        String socialId = "";
                        String name = "";
                        String email = "";
                        try {
                            // getString throws if id is missing; socialId then stays empty and
                            // getAccountResult turns it into a failure. name and email default to
                            // empty.
                            socialId = object.getString("id");
                            name = object.optString("name","");
                            email = object.optString("email","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Logger.debug(TAG, "Request Complete, id:" + socialId + ", name:" + name + ", email:" + email);
                        // 登录成功
                        getAccountResult(socialId, name, email);
                    } else {
                        getAccountFailed();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Requests exactly the three fields read in the callback above.
        parameters.putString("fields", "id,name,email");
        graphRequest.setParameters(parameters);
        // Runs asynchronously, so requestUserInfo returns before the user data is known.
        graphRequest.executeAsync();
    }

    /**
     * Example: id "123" with an empty name reports success with name "123"; an empty id always
     * ends in failure, whatever the name.
     */
    private static void getAccountResult(String socialId, String name, String email) {
        // 如果没有 name, 则使用 socialId 替换
        if (StringUtil.isEmpty(name)) {
            name = socialId;
        }
        // With no saved callback, any result, including failure, is dropped.
        if (mCallback != null) {
            if (!StringUtil.isEmpty(socialId) && !StringUtil.isEmpty(name)) {
                mCallback.onThirdLoginCallback(ErrorCode.SUCCESS, socialId, "Facebook", name, email);
            } else {
                getAccountFailed();
            }
        }
    }

    /**
     * Every login failure path ends here: cancel, error, a null Graph object, a Graph error, or a
     * missing id.
     */
    private static void getAccountFailed() {
        if (mCallback != null) {
            // Sends ErrorCode.FAIL with empty id, name and email; only the platform label is
            // filled.
            mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Facebook", "", "");
        }
    }

    //----------------------------------------------------------------------------------------------
    //
    //
    // 分享
    //
    //
    //----------------------------------------------------------------------------------------------
    public static void sharePhoto(Activity activity, String imagePath) {
        // Loads the whole file into memory as a Bitmap; decodeFile returns null if the file cannot
        // be decoded as an image.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareDialog shareDialog = new ShareDialog(activity);
        // Registered on the shared manager with request code FACEBOOK_SHARE, so the result returns
        // through onActivityResult, as login's does.
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug(TAG, "Share Photo Successful.");
                EventDispatcher.getInstance().shareResult(ErrorCode.SUCCESS);
            }

            @Override
            public void onCancel() {
                Logger.error(TAG, "Share Photo Cancel.");
                // Cancel is reported as FAIL, the same as an error, so the listener cannot tell
                // the two apart.
                EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
            }

            @Override
            public void onError(FacebookException error) {
                Logger.error(TAG, "Share Photo Error. Error:" + error.toString());
                EventDispatcher.getInstance().shareResult(ErrorCode.FAIL);
            }
        }, RequestCode.FACEBOOK_SHARE);
        // Shows the dialog and returns; the outcome arrives later through the callback above.
        shareDialog.show(content, ShareDialog.Mode.FEED);
    }
}
