/*
 * Logs the user out by signing out of Facebook or Google when the current user's account type is
 * one of those. It then clears the logged-in flag and reports success to the client through
 * EventDispatcher.
 */
package com.alnelor.gamecenter.behavior;

import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.constants.AccountType;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.thirdparty.facebook.FacebookSDK;
import com.alnelor.gamecenter.thirdparty.google.GoogleSDK;
import com.alnelor.gamecenter.utils.AccountUtil;

public class AccountLogout {
  public static void logout() {
    // This must run before the flag is cleared, because logoutThirdPlatform only acts while
    // isLogined is still true.
    logoutThirdPlatform();
    SDKConfig.getInstance().setLogined(false);
    //Notify the client that logout is done.
    EventDispatcher.getInstance().logoutResult(ErrorCode.SUCCESS);
  }
  
  private static void logoutThirdPlatform(){
    if(SDKConfig.getInstance().isLogined()){
      if(AccountUtil.getInstance().getCurrentUser().
          getAccountType() == AccountType.FACEBOOK){
        FacebookSDK.logout();
      }else if(AccountUtil.getInstance().getCurrentUser().
          getAccountType() == AccountType.GOOGLE){
        GoogleSDK.logout();
      }
    }
  }
}
