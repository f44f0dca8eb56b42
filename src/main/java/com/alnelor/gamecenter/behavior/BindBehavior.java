/*
 * Attaches an email and password to an existing account identified by uid. It signs uid, email,
 * password and app id with the secret key and posts the result to the SDK's main handler as a
 * BIND_FINSH message. Game id, type and device token are not part of this request.
 */
package com.alnelor.gamecenter.behavior;

import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.ui.HRGBaseActivity;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

public class BindBehavior {
  /**
   * Bind guest account with HRG Account
   * 
   * @param email
   * @param password
   */
  public static void bindEmail(final String uid, final String email,
      final String password, final HRGBaseActivity activity) {

    String app_id = ManifestUtil.APP_ID;
    String sign_key = ManifestUtil.SECRET_KEY;
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("uid", uid);
    map.put("email", email);
    map.put("password", password);
    map.put("app_id", app_id);
    // For example, uid u, email e, password p and app id a give u|e|p|a| followed by the secret
    // key before hashing.
    String rawSign = uid + "|" + email + "|" + password + "|" + app_id + "|" + sign_key;
    String sign = MD5Util.encode(rawSign);
    map.put("sign", sign);

    final Message msg = Message.obtain();
    msg.what = MSGConst.BIND_FINSH;
    SDKHttpHelper.bindEmail(map, new HttpCallback() {
      
      @Override
      public void onSuccess(String data) {
        ErrorCode errorCode = JsonHelper.getCode(data);
        // The array order here is code, uid, activity, email, password, which differs from the
        // login messages. The email and password are passed along for the handler.
        msg.obj = new Object[] {errorCode, uid, activity, email, password};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
      
      @Override
      public void onFailure(String error) {
        // On failure the email and password slots are empty strings, keeping the five-element
        // shape the handler reads.
        msg.obj = new Object[] {ErrorCode.FAIL, uid, activity, "", ""};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });
    
  }
}
