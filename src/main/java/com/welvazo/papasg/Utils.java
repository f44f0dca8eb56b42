/*
 * Methods called from Unity that bridge to Android features: a two-button alert dialog, the avatar
 * activity, speech recognition, image sharing through HRGWechat, a web view activity and TongDaoGA
 * calls. Replies go back through UnitySendMessage to the GameObject named by GAME_OBJECT_NAME,
 * with one method name per feature. The dialog and share calls are moved onto the main thread
 * before touching UI. The avatar and audio flows receive their callback names as arguments instead
 * of reading these constants themselves.
 */
package com.welvazo.papasg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alnelor.channelsdk.TongDaoGA;
import com.alnelor.ext.tools.webview.WebViewLoad;
import com.welvazo.snsmodel.HRGWechat;
import com.unity3d.player.UnityPlayer;

public class Utils
{
	/**
	 * Every reply sent from this class targets this GameObject name, so a Unity object with
	 * exactly this name has to exist in the scene.
	 */
	private static final String GAME_OBJECT_NAME = "CallbackObject";
	private static final String CALLBACK_ALERTDIALOG = "OnAlertDialogReturn";
	/**
	 * Passed to UserAvatar through Intent extras and to UserAudio as arguments.
	 */
	public static final String CALLBACK_USERAVATAR = "OnTakeUserAvatarReturned";
	public static final String CALLBACK_USERAUDIO = "OnRecognizeReturned";
	
	public void ShowAlertDialogOkCancel(final String title,final String   msg,final String okBtnStr,final String cancelBtnStr){
		  // The dialog is built and shown inside runOnUiThread because AlertDialog needs the UI
		  // thread; a null or empty title leaves the dialog without a title.
		  UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				// 重载函数，显示AlertDialog
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UnityPlayer.currentActivity);
					if (title != null && ! "".equals(title)) {
						builder.setTitle(title);
					}
					builder.setMessage(msg);

					// 添加AlertDialog.Builder对象的setPositiveButton()方法
					builder.setPositiveButton(okBtnStr,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// OK sends "0" and cancel sends "-1" to OnAlertDialogReturn;
									// dismissing the dialog any other way, such as with the back
									// key, sends nothing.
									sendAlertDialogOk();
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(cancelBtnStr,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sendAlertDialogCancel();
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
	  }
	 private void sendAlertDialogOk(){
			UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, CALLBACK_ALERTDIALOG, "0");
		}
		private void sendAlertDialogCancel(){
			UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, CALLBACK_ALERTDIALOG, "-1");
		}
		
		public void AndroidTakeUserAvatar(String nextOp) {
			Log.d("--------AndroidTakeUserAvatar---------", "start>>>>>>>>>>>>>>>>>>>>>");
			
			// userOp has to be "TakePhoto" or "SelectPhoto"; UserAvatar closes without replying
			// for any other value.
			Intent intent = new Intent(UnityPlayer.currentActivity, UserAvatar.class);
			intent.putExtra("unityGameObject", GAME_OBJECT_NAME);
			intent.putExtra("unityCallback", CALLBACK_USERAVATAR);
			intent.putExtra("userOp", nextOp);
			
			try {
				// A failed launch is only logged, so Unity gets no callback in that case.
				UnityPlayer.currentActivity.startActivity(intent);
			} catch (Exception e) {
				Log.e("--------AndroidTakeUserAvatar---------", "EXCEPTION: Unable to start activity {com.welvazo.papasg.UserAvatar}");
				e.printStackTrace();
			}
		}
		
		public void RecognizeAudio(byte[] data, int dataLen, String freq)
		{
			Log.d("--------RecognizeAudio---------", "start>>>>>>>>>>>>>>>>>>>>>");
			
			// Results arrive later on OnRecognizeReturned as "msg|...", "over" or "error|..."
			// messages.
			UserAudio.RecognizeAudio(GAME_OBJECT_NAME, CALLBACK_USERAUDIO, data, dataLen, freq);
		}
		
		//分享图片到微信好友或朋友圈
		public void sharePictureToWX(final int targetScene,final String imagePath){
			Log.d("--------sharePictureToWX---------", "start>>>>>>>>>>>>>>>>>>>>>");
			Log.d("--------sharePictureToWX---------", "targetScene = "+targetScene);
			Log.d("--------sharePictureToWX---------", "imagePath = "+imagePath);
			
			// Posted to the main looper so the HRGWechat call runs on the UI thread; targetScene
			// and imagePath pass through unchanged.
			new Handler(Looper.getMainLooper()).post(new Runnable(){
				@Override
				public void run(){
					HRGWechat.getInstance().sendImageToWX(UnityPlayer.currentActivity, targetScene, imagePath);
				}
			});
		}
		
		public void loadWebView(String methodName, String url){
			Log.d("--------loadWebView---------", "methodName = "+methodName);
			Log.d("--------loadWebView---------", "url = "+url);
			
			try {				
			    // methodName is only logged; the URL reaches WebViewLoad through the "webUrl"
			    // extra.
			    Intent intent = new Intent(UnityPlayer.currentActivity, WebViewLoad.class);
				intent.putExtra("webUrl", url);
				UnityPlayer.currentActivity.startActivity(intent);
			} catch (Exception e) {
				Log.d("--------loadWebView---------", "EXCEPTION: Unable to start activity {com.alnelor.ext.tools.webview.WebViewLoad}");
				e.printStackTrace();
			}
		}
		
		/**
		 * Each sdkTD method logs its arguments under the TongDao tag, then forwards them to the
		 * matching TongDaoGA call.
		 */
		public void sdkTDLogin(String userId) {
			Log.d("TongDao", "begin call android method, method = sdkTDLogin, userId = " + userId);
			TongDaoGA.login(userId);
		}
		
		public void sdkTDLogout() {
			Log.d("TongDao", "begin call android method, method = sdkTDLogout");
			TongDaoGA.logout();
		}
		
		public void sdkTDTrackOrder(String orderId, double channelPrice) {
			Log.d("TongDao", "begin call android method, method = sdkTDTrackOrder, orderId = " + orderId + ", channelPrice = " + channelPrice);
			// The currency is fixed to "CNY" for every tracked order, so channelPrice has to be in
			// that currency.
			TongDaoGA.trackOrder(orderId, channelPrice, "CNY");
		}
		
		public void sdkTDSetCustomProperty(String jsonStr) {
			Log.d("TongDao", "begin call android method, method = sdkTDSetCustomProperty, jsonStr = " + jsonStr);
			TongDaoGA.setCustomProperty(jsonStr);
		}
		
		public void sdkTDTrackCustomEvent(String eventName, String jsonStr) {
			Log.d("TongDao", "begin call android method, method = sdkTDTrackCustomEvent, eventName = " + eventName +", jsonStr = " + jsonStr);
			TongDaoGA.trackCustomEvent(eventName, jsonStr);
		}
		
		public void sdkTDSetPredefineProperty(String fullName, String firstName, String lastName, String userName, String email, String phoneNumber, 
				int gender, int age, String avatarUrl, String birthday, String appSource, int rating, String address) {
			Log.d("TongDao", "begin call android method, method = SdkTDSetPredefineProperty, fullName = " + fullName +
					", firstName = " + firstName + ", lastName = " + lastName + ", userName = " + userName +
					", email = " + email + ", phoneNumber = " +phoneNumber + ", gender = " + gender + ", age = " + age +
					", avatarUrl = " + avatarUrl + ", birthday = " + birthday + ", address = " + address);
			TongDaoGA.setPredefineProperty(fullName, firstName, lastName, userName, email, phoneNumber, gender, age, avatarUrl, birthday, address);
		}
		
		public void sdkTDDisplayInAppMessage() {
			Log.d("TongDao", "begin display in-app message");
			TongDaoGA.displayInAppMessage();
		}
}
