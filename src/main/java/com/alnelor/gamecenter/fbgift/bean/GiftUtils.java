/*
 * Lazily created singleton that holds one GiftInfo, filled from the manifest's app id and secret
 * key. initGiftInfo must run with a non-null context before getInfo returns anything other than
 * null.
 */
package com.alnelor.gamecenter.fbgift.bean;

import android.content.Context;

import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;

public class GiftUtils {

  private static final String TAG = "GiftUtils";

  private static GiftUtils _instance = null;
  private GiftInfo info;

  public static GiftUtils getInstance() {

    if (_instance == null) {
      _instance = new GiftUtils();
    }
    return _instance;
  }

  public void initGiftInfo(Context context) {

    String appId = ManifestUtil.APP_ID;
    String appKey = ManifestUtil.SECRET_KEY;
    // The context is only checked and never read; when it is null, an error is logged and any
    // earlier info stays as it was.
    if (context == null) {
      Logger.error(TAG, "Context is null.");
    } else {
      // Each successful call replaces the previous GiftInfo with a new one.
      info = new GiftInfo();
      info.setAppId(appId);
      info.setAppKey(appKey);
    }
  }

  public GiftInfo getInfo() {

    return info;
  }
}
