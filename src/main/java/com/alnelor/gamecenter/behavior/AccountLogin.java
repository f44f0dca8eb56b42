/*
 * Sends the three login kinds to the server and hands each result to the SDK's main handler: guest
 * by device id, email with password, and third-party account. Each method builds a parameter map,
 * signs it with the MD5 of its values joined by '|' and ending with the secret key from
 * ManifestUtil, then posts it through SDKHttpHelper. Success and failure both send one LOGIN_FINSH
 * message whose obj is an array of error code, response body, account type and the calling
 * activity. The handler can therefore tell the kinds apart by the third element.
 */
package com.alnelor.gamecenter.behavior;

import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.constants.AccountType;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.ui.HRGBaseActivity;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountLogin {

  /**
   * Do guest Login with unique device Id;
   * 
   * @param activity
   */
  public static void guestLogin(final HRGBaseActivity activity) {
    // The guest id names the account, while the device id is sent separately as the token.
    String unique_id = DeviceUtil.getGuestUniqueID();
    int type = 3;
    String token = DeviceUtil.getDeviceId();
    String game_id = ManifestUtil.GAME_ID;
    String app_id = ManifestUtil.APP_ID;
    String sign_key = ManifestUtil.SECRET_KEY;

    Map<String, Object> map = new HashMap<String, Object>();
    map.put("unique_id", unique_id);
    map.put("type", type);
    map.put("token", token);
    map.put("game_id", game_id);
    map.put("app_id", app_id);

    // The sign joins the values in this fixed order, not the map's order, and ends with the secret
    // key, which is never put in the map. For example, values u, 3, d, g and a with key k give
    // u|3|d|g|a|k before hashing.
    String rawSign = unique_id + "|" + type + "|" + token + "|" + game_id
        + "|" + app_id + "|" + sign_key;
    String sign = MD5Util.encode(rawSign);
    map.put("sign", sign);
    // The message is taken from the pool before the request and filled inside the callback. It is
    // sent once, from whichever of the two callbacks runs.
    final Message msg = Message.obtain();
    msg.what = MSGConst.LOGIN_FINSH;
    SDKHttpHelper.guestLogin(map, new HttpCallback() {


      @Override
      public void onSuccess(String data) {
        ErrorCode errorCode = JsonHelper.getCode(data);
        msg.obj = new Object[] {errorCode, data, AccountType.GUEST, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }


      @Override
      public void onFailure(String error) {
        // On failure the error text is dropped, and an empty body is sent with ErrorCode.FAIL, so
        // the handler still gets the same four-element array as on success.
        msg.obj = new Object[] {ErrorCode.FAIL, "", AccountType.GUEST, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });
  }

  /**
   * Do HRG Account Login. Email + password
   * 
   * @param email
   * @param password
   * @param activity
   */
  public static void login(String email, String password, final HRGBaseActivity activity) {

    int type = 3;
    String token = DeviceUtil.getDeviceId();
    String game_id = ManifestUtil.GAME_ID;
    String app_id = ManifestUtil.APP_ID;
    String sign_key = ManifestUtil.SECRET_KEY;
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("email", email);
    map.put("password", password);
    map.put("type", type);
    map.put("token", token);
    map.put("game_id", game_id);
    map.put("app_id", app_id);
    // Same sign scheme as guest login, with email and password in place of the unique id; the
    // password is both sent in the map and hashed into the sign.
    String rawSign =
        email + "|" + password + "|" + type + "|" + token + "|" + game_id + "|"
            + app_id + "|" + sign_key;
    String sign = MD5Util.encode(rawSign);
    map.put("sign", sign);

    final Message msg = Message.obtain();
    msg.what = MSGConst.LOGIN_FINSH;
    SDKHttpHelper.login(map, new HttpCallback() {

      @Override
      public void onSuccess(String data) {
        ErrorCode errorCode = JsonHelper.getCode(data);
        msg.obj = new Object[] {errorCode, data, AccountType.EMAIL, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }

      @Override
      public void onFailure(String error) {
        msg.obj = new Object[] {ErrorCode.FAIL, "", AccountType.EMAIL, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });

  }

  /**
   * Do Login via 3rd party.
   * 
   * @param thirdUserId
   * @param thirdPlatformType
   * @param thirdUserName
   * @param thirdUserEmail
   * @param activity
   */
  public static void thirdLogin(String thirdUserId, String thirdPlatformType,
      String thirdUserName, String thirdUserEmail, final HRGBaseActivity activity) {
    int type = 3;
    String token = DeviceUtil.getDeviceId();
    String game_id = ManifestUtil.GAME_ID;
    String app_id = ManifestUtil.APP_ID;
    String sign_key = ManifestUtil.SECRET_KEY;
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("third_id", thirdUserId);
    map.put("third_name", thirdPlatformType);
    map.put("third_username", thirdUserName);
    map.put("third_email", thirdUserEmail);
    map.put("type", type);
    map.put("token", token);
    map.put("game_id", game_id);
    map.put("app_id", app_id);
    // Four third-party values come first here, so this sign string has nine parts, the secret key
    // last.
    String rawSign =
        thirdUserId + "|" + thirdPlatformType + "|" + thirdUserName + "|"
            + thirdUserEmail + "|" + type + "|" + token + "|" + game_id + "|"
            + app_id + "|" + sign_key;
    String sign = MD5Util.encode(rawSign);
    map.put("sign", sign);

    final Message msg = Message.obtain();
    msg.what = MSGConst.LOGIN_FINSH;

    // The platform name picks the account type passed to the handler. Exactly "Facebook" or
    // "Google" map to their own types, and any other name falls back to EMAIL. thirdPlatformType
    // must not be null, since equals is called on it.
    int accountType = AccountType.EMAIL;
    if (thirdPlatformType.equals("Facebook")) {
      accountType = AccountType.FACEBOOK;
    } else if (thirdPlatformType.equals("Google")) {
      accountType = AccountType.GOOGLE;
    }
    // Copied to a final local so the anonymous callback can capture it.
    final int accType = accountType;
    SDKHttpHelper.thirdLogin(map, new HttpCallback() {

      @Override
      public void onSuccess(String data) {
        ErrorCode errorCode = JsonHelper.getCode(data);
        msg.obj = new Object[] {errorCode, data, accType, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }

      @Override
      public void onFailure(String error) {
        msg.obj = new Object[] {ErrorCode.FAIL, "", accType, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });
  }
}
