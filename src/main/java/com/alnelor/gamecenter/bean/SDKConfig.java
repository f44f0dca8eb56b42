/*
 * A single process-wide object holding SDK state: the init and login flags, the fetched
 * GameConfig, and the role and server the game reported. init() only sends the config request. It
 * sets neither the inited flag nor the config; those setters are left to whatever handles
 * INIT_FINSH on HRGGameSDK's handler. Other code reads values from here, for example
 * DataBehavior.enterGame reads the server name.
 */
package com.alnelor.gamecenter.bean;

import android.os.Message;

import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.constants.MSGConst;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.http.SDKHttpHelper;
import com.alnelor.gamecenter.utils.JsonHelper;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's state: init and login flags, the server's game config and the game's role and server.
 */
public class SDKConfig {
  private static SDKConfig _instance = null;

  private boolean inited;
  private boolean logined;
  private GameConfig config;
  private String roleId;
  private String serverId;
  private String serverName;

  private SDKConfig() {
  }

  /**
   * Creates the one instance on the first call and hands back that same object on every later
   * call.
   */
  public static SDKConfig getInstance() {
    if (_instance == null) {
      synchronized (SDKConfig.class) {
        _instance = new SDKConfig();
      }
    }
    return _instance;
  }

  /**
   * Asks the server for the game config; the result goes to HRGGameSDK's handler as INIT_FINSH,
   * {ErrorCode, response}.
   */
  public void init() {
    String game_id = ManifestUtil.GAME_ID;
    String app_id = ManifestUtil.APP_ID;
    String sign_key = ManifestUtil.SECRET_KEY;
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("game_id", game_id);
    map.put("app_id", app_id);
    // The sign is the MD5 of the values joined by "|" with the secret key last. For example,
    // game_id 10 and app_id 20 give the MD5 of "10|20|<key>". Changing the order or the separator
    // changes the sign.
    map.put("sign", MD5Util.encode(game_id + "|" + app_id + "|" + sign_key));

    // Obtained before the request so that either callback can fill in this same final Message and
    // send it.
    final Message msg = Message.obtain();
    msg.what = MSGConst.INIT_FINSH;
    SDKHttpHelper.getGameConfig(map, new HttpCallback() {

      @Override
      public void onSuccess(String data) {
        msg.obj = new Object[] {JsonHelper.getCode(data), data};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }

      @Override
      public void onFailure(String error) {
        // On a transport failure the code is FAIL and the response is an empty string. The handler
        // gets a two-element array on both paths.
        msg.obj = new Object[] {ErrorCode.FAIL, ""};
        HRGGameSDK.getInstance().getHandler().sendMessage(msg);
      }
    });
  }

  public boolean isInited() {
    return inited;
  }

  public void setInited(boolean inited) {
    this.inited = inited;
  }

  public boolean isLogined() {
    return logined;
  }

  public void setLogined(boolean logined) {
    this.logined = logined;
  }

  public GameConfig getConfig() {
    return config;
  }

  public void setConfig(GameConfig config) {
    this.config = config;
  }

  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
}
