/*
 * Static helpers with no state. Each gift activity call (like, share, invite, invite query,
 * activity report and invite report) sends the caller's request body and text handler to
 * HttpUtils.post at a fixed endpoint under one base URL. The page-likes lookup works differently:
 * it builds a Graph API URL from a page id and sends query parameters through HttpUtils.get.
 * Results reach the caller only through the handler passed in, so each method returns before any
 * reply arrives.
 */
package com.alnelor.gamecenter.fbgift.bean;

import android.content.Context;

import com.alnelor.gamecenter.utils.HttpUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.HttpEntity;

public class FacebookGiftClient {

  /**
   * Each activity endpoint below is this base plus a path suffix, so changing it moves all six
   * together.
   */
  private static final String BASE_URL = "https://api.gamestudio.example/v3/game";
  private static final String FACEBOOK_ACTIVITY_REPORT = BASE_URL + "/activityReport";
  private static final String FACEBOOK_GIFT_LIKE = BASE_URL + "/like";
  private static final String FACEBOOK_GIFT_INVITE = BASE_URL + "/invite";
  private static final String FACEBOOK_GIFT_INVITEQUERY = BASE_URL + "/inviteLogQuery";
  private static final String FACEBOOK_GIFT_SHARE = BASE_URL + "/share";
  private static final String FACEBOOK_INVITE_REPORT = BASE_URL + "/inviteLogReport";
  private static final String FACEBOOK_GRAPH_API_URL = "https://graph.facebook.com/v2.10/";

  /**
   * 点赞活动领取奖励
   */
  public static void likeFacebookApp(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_GIFT_LIKE, params, responseHandler);
  }

  /**
   * 分享活动领取奖励
   */
  public static void shareFacebookPage(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_GIFT_SHARE, params, responseHandler);
  }

  /**
   * 邀请活动领取奖励
   */
  public static void inviteFacebookFriend(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_GIFT_INVITE, params, responseHandler);
  }


  /**
   * Facebook invite query
   */
  public static void facebookInviteQuery(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_GIFT_INVITEQUERY, params, responseHandler);
  }

  /**
   * 查看某粉丝页的点赞数
   */
  public static void facebookCountryPageLikes(Context context, String fbPageId, RequestParams params, TextHttpResponseHandler responseHandler) {
    // The id is concatenated as given, with no encoding or separator, so it must be a bare page
    // id; a null id would produce a URL ending in "null".
    String url = FACEBOOK_GRAPH_API_URL + fbPageId;
    // Unlike the other methods, this sends RequestParams through GET rather than an HttpEntity
    // body through POST.
    HttpUtils.get(context, url, params, responseHandler);
  }

  /**
   * 活动领取奖励
   */
  public static void facebookGiftReward(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_ACTIVITY_REPORT, params, responseHandler);
  }

  /**
   * 邀请活动上报数据
   */
  public static void facebookGiftSubmit(Context context, HttpEntity params, TextHttpResponseHandler responseHandler) {
    HttpUtils.post(context, FACEBOOK_INVITE_REPORT, params, responseHandler);
  }

}
