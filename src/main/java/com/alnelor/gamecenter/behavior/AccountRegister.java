/*
 * Registers a new email account. The parameters and their MD5 sign are built the same way as for
 * email login and sent through SDKHttpHelper.register. The outcome is posted to the SDK's main
 * handler as a REGIST_FINSH message.
 */
package com.alnelor.gamecenter.behavior;

import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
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

public class AccountRegister {
  /**
   * Register HRG Account with user's email and password.
   * 
   * @param email
   * @param password
   * @param activity
   */
  public static void register(String email, String password, final HRGBaseActivity activity) {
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

    // The sign joins email, password, type, device token, game id and app id with '|', then
    // appends the secret key, which is only hashed and never put in the map. For example, e, p, 3,
    // d, g and a with key k become e|p|3|d|g|a|k.
    String rawSign =
        email + "|" + password + "|" + type + "|" + token + "|" + game_id + "|"
            + app_id + "|" + sign_key;
    String sign = MD5Util.encode(rawSign);
    map.put("sign", sign);

    final Message msg = Message.obtain();
    msg.what = MSGConst.REGIST_FINSH;
    SDKHttpHelper.register(map, new HttpCallback() {

      @Override
      public void onSuccess(String data) {
        ErrorCode errorCode = JsonHelper.getCode(data);
        // The message obj is a three-element array of error code, response body and activity, with
        // no account type unlike the login messages.
        msg.obj = new Object[] {errorCode, data, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }

      @Override
      public void onFailure(String error) {
        // Unlike the login flows, a failure passes the error text in the second slot instead of an
        // empty string.
        msg.obj = new Object[] {ErrorCode.FAIL, error, activity};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });
  }
}
