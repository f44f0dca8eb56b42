/*
 * Sends signed form requests to a gift backend for like, share and invite events, invite
 * submission, invite counting and reward claims, plus a page-likes query that sends an access
 * token instead of a signature. Most tasks build a parameter list from ManifestUtil constants, the
 * current account's uid and often the device language. They append an MD5 "sign" over the
 * pipe-joined values plus the secret key, and post a UTF-8 URL-encoded entity through
 * FacebookGiftClient. The like, share and invite tasks store the first returned event in
 * GiftUtils. FacebookGiftSubmit and FacebookInviteQuery read the stored invite event's id, and
 * FacebookCountryPageLikes writes its count onto the stored like event, so those tasks depend on
 * earlier ones having filled that shared state.
 */
package com.alnelor.gamecenter.fbgift.bean;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.alnelor.gamecenter.bean.SDKConfig;
import com.alnelor.gamecenter.utils.AccountUtil;
import com.alnelor.gamecenter.utils.DeviceUtil;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.MD5Util;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.ResUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Holds no state of its own; it only groups the task classes, each of which reports its outcome
 * through a FacebookGiftCallback.
 */
public class FacebookGiftAPITask {
	/**
	 * Implemented by the like, share, invite and page-likes tasks; every implementation here
	 * ignores the varargs and takes its inputs from fields and global state.
	 */
	interface TaskInterface {
		public void execute(String... params);
	}
	
	/**
	 * Fetches the like event and, on code 0, saves it into GiftUtils for later use by
	 * FacebookCountryPageLikes; it shows no progress dialog.
	 */
	public static class FacebookGiftLike implements TaskInterface {
		final static String TAG = "FacebookGiftLike";
		
		Context context;
		FacebookGiftCallback callback;
		
		public FacebookGiftLike(Context context, FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
		}
		
		@Override
		public void execute(String... params) {
		
			// These values are read on each call rather than in the constructor, so a user switch
			// or language change between calls is picked up.
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			int LangId = DeviceUtil.getLanguageType();
			// A signed-in user is required: getCurrentUser() must return a user here, or the call
			// fails before any request is sent.
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("lang_id", String.valueOf(LangId)));
			// The millisecond timestamp is part of both the form and the signed string, so two
			// otherwise identical requests carry different signs.
			String time = String.valueOf(System.currentTimeMillis());
			formparams.add(new BasicNameValuePair("time", time));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			// The signed string follows a fixed order that ends in the secret key, which is never
			// sent as a field; for game_id "g", LangId 2, time "1000", uid "u" and app_id "a" it
			// is "g|2|1000|u|a|" followed by the secret key.
			String info = game_id + "|" + LangId + "|" +time + "|" + uid+ "|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			// UTF-8 is a charset every Java runtime must support, so this catch only prints the
			// stack trace.
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
		
			 // The request runs asynchronously; execute returns at once and the outcome arrives
			 // later in one of the two handler methods below.
			 FacebookGiftClient.likeFacebookApp(context, entity, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);				
					// This sentinel stays in place when the body is not JSON or lacks an integer
					// "code", so a logged -9999999 in the catch shows the code was never read.
					int responseCode = -9999999;
					try {
						JSONObject respJson = new JSONObject(response);
					    // getInt throws JSONException when "code" is missing or not numeric, which
					    // lands in the catch and reports fail with the exception message.
					    responseCode = respJson.getInt("code");
						
						switch(responseCode) {
						case 0:
							{
								// Only element 0 of the list is kept; a null or empty list throws
								// inside this try and is reported through callback.fail instead of
								// success.
								LikeEventBean likeGiftList = new Gson().fromJson(response, LikeEventBean.class);
								LikeRespDataBean[] likeRespBean = likeGiftList.getList();
								GiftUtils.getInstance().getInfo().setLikeEvent(likeRespBean[0]);
							}
							
							if(callback!=null) 
								callback.success("");
							break;
						// Any non-zero code is a failure, and the callback receives the text
						// "responseCode = " followed by the code, for example "responseCode = 3".
						default:
							Log.d(TAG, "responseCode = " + responseCode);
							if(callback!=null)
								callback.fail("responseCode = " + responseCode);
							break;	
						}
						
					} catch (Exception e) {
						// String.valueOf turns a null exception message into "null", so the log
						// call always gets text; the callback still receives the raw message,
						// which may be null.
						Log.e(TAG, String.valueOf(e.getMessage()));
						Log.d(TAG, "responseCode = " + responseCode);
						if(callback!=null) callback.fail(e.getMessage());
					}
					
					
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					// Called for transport errors and non-2xx statuses; the response body is not
					// examined and the shared gift info is left unchanged.
					if(callback!=null) callback.fail(error.getMessage());
				}
			}); 
		}
	}
	
	/**
	 * Follows the same request, signing and response path as FacebookGiftLike, but calls
	 * shareFacebookPage and stores the result as the share event.
	 */
	public static class FacebookGiftShare  implements TaskInterface  {
		final static String TAG = "FacebookGiftShare";

		
		Context context;

		FacebookGiftCallback callback;
		ProgressDialog pdialog;
		
		
		public FacebookGiftShare(Context context, FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		public void execute(String... params) {
		
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			int LangId = DeviceUtil.getLanguageType();
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("lang_id", String.valueOf(LangId)));
			String time = String.valueOf(System.currentTimeMillis());
			formparams.add(new BasicNameValuePair("time", time));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			String info = game_id + "|" + LangId + "|" +time + "|" + uid+ "|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			// The form is identical to the like request; only the client endpoint method and the
			// bean type parsed from the reply differ.
			FacebookGiftClient.shareFacebookPage(context, entity, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);
					int responseCode = -9999999;

					try {
						JSONObject respJson = new JSONObject(response);
					    responseCode = respJson.getInt("code");
						
						switch(responseCode) {
						case 0:
							{
								ShareEventBean shareGiftList = new Gson().fromJson(response, ShareEventBean.class);
								ShareRespDataBean[] shareResBean = shareGiftList.getList();
								// Replaces any previously stored share event with the first
								// element of the returned list.
								GiftUtils.getInstance().getInfo().setShareEvent(shareResBean[0]);
							}
							
							if(callback!=null) 
								callback.success("");
							break;
						default:
							Log.d(TAG, "responseCode = " + responseCode);
							if(callback!=null)
								callback.fail("responseCode = " + responseCode);
							break;
						}
							
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
						Log.d(TAG, "responseCode = " + responseCode);
						if(callback!=null) callback.fail(e.getMessage());
					}
					
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					if(callback!=null) callback.fail(error.getMessage());
				}
			});
		}
	}
	
	
	/**
	 * Same flow as the like and share tasks; the invite event it stores supplies the activity id
	 * that FacebookGiftSubmit and FacebookInviteQuery sign and send.
	 */
	public static class FacebookGiftInvite implements TaskInterface {
		final static String TAG = "FacebookGiftInvite";
		
		Context context;
		ProgressDialog pdialog;
		FacebookGiftCallback callback;
	
		
		public FacebookGiftInvite(Context context, FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
		}

		public void execute(String... params) {
		
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			int LangId = DeviceUtil.getLanguageType();
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("lang_id", String.valueOf(LangId)));
			String time = String.valueOf(System.currentTimeMillis());
			formparams.add(new BasicNameValuePair("time", time));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			String info = game_id + "|" + LangId + "|" +time + "|" + uid+ "|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			FacebookGiftClient.inviteFacebookFriend(context, entity, new TextHttpResponseHandler() {

				
				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);
					int responseCode = -9999999;
					try {
						JSONObject respJson = new JSONObject(response);
					    responseCode = respJson.getInt("code");
						
						switch(responseCode) {
						case 0:
							{
								InviteEventBean inviteGiftList = new Gson().fromJson(response, InviteEventBean.class);
								InviteRespDataBean[] inviteRespBean = inviteGiftList.getList();
								// Until this has run once with code 0, the later invite tasks have
								// no stored invite event to read their activity id from.
								GiftUtils.getInstance().getInfo().setInviteEvent(inviteRespBean[0]);
							}
						
							if(callback!=null) 
								callback.success("");
							break;
						default:
							Log.d(TAG, "responseCode = " + responseCode);
							if(callback!=null)
								callback.fail("responseCode = " + responseCode);
							break;	
						}
						
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
						Log.d(TAG, "responseCode = " + responseCode);
						if(callback!=null) callback.fail(e.getMessage());
					}
					
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					if(callback!=null) callback.fail(error.getMessage());
				}
			});
		}
	}
	
	
	/**
	 * Submits a set of invited uids for the stored invite activity; building an instance shows a
	 * blocking dialog and sends the request at once.
	 */
	public static class FacebookGiftSubmit  {
		final static String TAG = "FacebookGiftSubmit";

		Context context;
	       int activityId;
		FacebookGiftCallback callback;
		ProgressDialog pdialog;
		String inviteUids;

		/**
		 * inviteUids is passed through as a single string and is signed exactly as given, so the
		 * caller fixes its format.
		 */
		public FacebookGiftSubmit(Context context, String inviteUids, FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
			this.inviteUids = inviteUids;
			// The context must be able to host a dialog window, and setCancelable(false) keeps it
			// on screen until dissmissDialog runs.
			pdialog = ProgressDialog.show(context, "", ResUtil.getString(
	                context, "hrg_gift_loading_text"), true);
			pdialog.setCancelable(false);
			pdialog.setMax(100);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			execute();
		}

		/**
		 * The isShowing check lets both handler paths call this without error even if the dialog
		 * is already gone.
		 */
		final void dissmissDialog() {
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
		
		public void execute() {
		
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			// The activity id comes from the invite event stored by FacebookGiftInvite, not from
			// the activityId field.
			int actId = GiftUtils.getInstance().getInfo().getInviteEvent().getId();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("activity_id", String.valueOf(actId)));
			formparams.add(new BasicNameValuePair("invite_uids", inviteUids));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			// Unlike the event tasks, this sign has no time or language and includes the raw
			// inviteUids string, for example "g|u|5|x,y|a|" plus the secret key.
			String info = game_id + "|" + uid+ "|"+ actId +"|" +inviteUids+ "|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			FacebookGiftClient.facebookGiftSubmit(context, entity, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);
					int responseCode;

					try {
						JSONObject respJson = new JSONObject(response);
						responseCode = respJson.getInt("code");
						
						switch(responseCode) {
						// On code 0 the callback receives the code itself, so success is always
						// called with "0"; on other codes fail receives only the number.
						case 0:
							if(callback!=null) 
								callback.success(String.valueOf(responseCode));
							break;
						default:
							if(callback!=null)
								callback.fail(String.valueOf(responseCode));
							break;	
						}
						
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
						if(callback!=null) callback.fail(e.getMessage());
					}
					
					// On this path the dialog is dismissed after the callback has run, while
					// onFailure dismisses it before calling back.
					dissmissDialog();
				
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					dissmissDialog();
					if(callback!=null)	callback.fail(error.getMessage());
				}
			});
		}
	}
	
	/**
	 * Asks for a count tied to the stored invite activity; like FacebookGiftSubmit, its
	 * constructor shows the dialog and sends the request.
	 */
	public static class FacebookInviteQuery {
		final static String TAG = "FacebookInviteQuery";

		Context context;
		FacebookGiftCallback callback;
		ProgressDialog pdialog;
		
		public FacebookInviteQuery(Context context, FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
			pdialog = ProgressDialog.show(context, "", ResUtil.getString(
	                context, "hrg_gift_loading_text"), true);
			pdialog.setCancelable(false);
			pdialog.setMax(100);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			
			execute();
		}

		final void dissmissDialog() {
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
		
		public void execute() {
		
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			// Uses the same stored invite activity id as FacebookGiftSubmit, and the sign order is
			// game_id, uid, activity id, app_id, then the secret key.
			int actId = GiftUtils.getInstance().getInfo().getInviteEvent().getId();
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("activity_id", String.valueOf(actId)));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			String info = game_id + "|" + uid+ "|"+ actId +"|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			FacebookGiftClient.facebookInviteQuery(context, entity, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);
					int responseCode;
					int num;

					try {
						JSONObject respJson = new JSONObject(response);
						responseCode = respJson.getInt("code");
						
						switch(responseCode) {
						case 0:
							// "data" must be an integer; a reply of {"code":0,"data":3} calls
							// success("3"), while a non-numeric "data" throws and reports fail.
							num = respJson.getInt("data");
							if(callback!=null) 
								callback.success(String.valueOf(num));
							break;
						default:
							if(callback!=null)
								callback.fail(String.valueOf(responseCode));
							break;	
						}
						
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
						if(callback!=null) callback.fail(e.getMessage());
					}
					
					dissmissDialog();
					
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					dissmissDialog();
					if(callback!=null)	callback.fail(error.getMessage());
				}
			});
		}
	}
	
	
	/**
	 * Reads a page's country_page_likes value with a page token and copies it onto the stored like
	 * event; unlike the other dialog tasks it waits for an explicit execute call.
	 */
	public static class FacebookCountryPageLikes implements TaskInterface {
		final static String TAG = "FacebookCountryPageLikes";
		
		Context context;
		FacebookGiftCallback callback;
		ProgressDialog pdialog;
		String fbPageId;
		String fbPageToken;
	
		/**
		 * The dialog appears here, but no request is sent until execute is called, so a caller
		 * that never calls execute leaves the dialog showing.
		 */
		public FacebookCountryPageLikes(Context context, String fbPageId, String fbPageToken,FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
			this.fbPageId = fbPageId;
			this.fbPageToken = fbPageToken;
			pdialog = ProgressDialog.show(context, "", ResUtil.getString(
	                context, "hrg_gift_loading_text"), true);
			pdialog.setCancelable(false);
			pdialog.setMax(100);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		final void dissmissDialog() {
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
		
		public void execute(String... params) {
		
			// These go out as request parameters rather than a signed form, and no secret or sign
			// is involved.
			RequestParams rparams = new RequestParams();
			rparams.put("fields", "country_page_likes");
			rparams.put("access_token", this.fbPageToken);
						
			FacebookGiftClient.facebookCountryPageLikes(context, fbPageId, rparams, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Log.d(TAG, "code: " + code + " response: " + response);
					int likesNum;
					try {
						JSONObject respJson = new JSONObject(response);
						// getInt throws if the reply holds no "country_page_likes" or a value that
						// cannot be read as an int, which lands in the catch.
						likesNum = respJson.getInt("country_page_likes");
						
						LikeRespDataBean likeBean = GiftUtils.getInstance().getInfo().getLikeEvent();
						// The count is written only if a like event was stored earlier; otherwise
						// just the callback receives it, as a string such as "42".
						if(likeBean!=null) likeBean.setLikes(likesNum);
						
						if(callback!=null) callback.success(String.valueOf(likesNum));
							
					} catch (Exception e) {
						Log.e(TAG, String.valueOf(e.getMessage()));
						if(callback!=null) callback.fail(e.getMessage());
					}
					
					dissmissDialog();
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					// On failure the stored like event, if any, is set to -2 before the dialog is
					// dismissed and fail is called.
					LikeRespDataBean likeBean = GiftUtils.getInstance().getInfo().getLikeEvent();
					if(likeBean!=null) likeBean.setLikes(-2);
					
					dissmissDialog();
					if(callback!=null)	callback.fail(error.getMessage());
				}
			});
		}
	}
	
	/**
	 * Claims a reward for the given type, activity, level and amount; the constructor shows the
	 * dialog and sends the request immediately.
	 */
	public static class FacebookGiftReward {
		final static String TAG = "FacebookGiftReward";

		Context context;
		int rewardType;
       int activityId;
	   int levelId;
       int num;
	   FacebookGiftCallback callback;
		ProgressDialog pdialog;
		
		public FacebookGiftReward(Context context, int rewardType,int activityId, int levelid, int num,FacebookGiftCallback callback) {
			this.context = context;
			this.callback = callback;
			this.rewardType = rewardType;
			this.activityId = activityId;
			this.levelId  = levelid;
			this.num = num;
			
			pdialog = ProgressDialog.show(context, "", ResUtil.getString(
	                context, "hrg_gift_loading_text"), true);
			pdialog.setCancelable(false);
			pdialog.setMax(100);
			pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			execute();
		}

		final void dissmissDialog() {
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
		
		public void execute() {
		
			String game_id = ManifestUtil.GAME_ID;
			String app_id = ManifestUtil.APP_ID;
			String secret_key = ManifestUtil.SECRET_KEY;
			
			int LangId = DeviceUtil.getLanguageType();
			String uid = AccountUtil.getInstance().getCurrentUser().getUid();
			// Role and server ids come from SDKConfig, and String.valueOf turns a null into "null"
			// in the form, matching what string concatenation puts into the signed text.
			String roleId = SDKConfig.getInstance().getRoleId();
			String serverId = SDKConfig.getInstance().getServerId();
			
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("game_id", String.valueOf(game_id)));
			formparams.add(new BasicNameValuePair("activity_id", String.valueOf(activityId)));
			formparams.add(new BasicNameValuePair("level_id", String.valueOf(levelId)));
			formparams.add(new BasicNameValuePair("uid", uid));
			formparams.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
			formparams.add(new BasicNameValuePair("server_id", String.valueOf(serverId)));
			formparams.add(new BasicNameValuePair("num", String.valueOf(num)));
			formparams.add(new BasicNameValuePair("lang_id", String.valueOf(LangId)));
			formparams.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
			formparams.add(new BasicNameValuePair("type", String.valueOf(rewardType)));
			
			// The signed order differs from the form order, with type second here but last among
			// the fields, so changing either list alone changes the sign.
			String info = game_id + "|" +rewardType+"|"+ activityId + "|"+levelId + "|"+ uid+ "|"+ roleId +"|"+ serverId+ "|"+ num+"|"+ LangId   + "|"+ app_id +"|" + secret_key;
			String sign = MD5Util.encode(info);
			formparams.add(new BasicNameValuePair("sign", sign));
			
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			FacebookGiftClient.facebookGiftReward(context, entity, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, String response) {
					Logger.debug(TAG, "response :" + response);
					// The raw body is passed on without reading "code", so the callback must
					// itself decide whether the reward was granted.
					callback.success(response);
					dissmissDialog();
				}

				@Override
				public void onFailure(int code, Header[] headers, String response,
						Throwable error) {
					Logger.debug(TAG, "response :" + response);
					// String.valueOf turns a null error body into "null" before it reaches the
					// callback.
					callback.fail(String.valueOf(response));
					dissmissDialog();
				}
			});
		}
	}
}
