/*
 * Adapts AbsChannelInterface onto HRGGameSDK. init registers one HRGGameSDKCallback, whose
 * handlers turn the SDK's ErrorCode results for init, login, purchase and logout into ResultCode
 * values sent to the callback stored by init. login, logout and purchase only start the SDK
 * action, and their results arrive through that callback. The activity saved in onCreate is what
 * init, login and pay receive, so onCreate must run before them. submitExtendData stores the
 * player and server fields that purchase later copies into each order.
 */
package com.alnelor.channelsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alnelor.channelsdk.bean.PlayerInfoBean;
import com.alnelor.channelsdk.callback.IResponseCallback;
import com.alnelor.channelsdk.utility.CallbackUtil;
import com.alnelor.gamecenter.HRGGameSDK;
import com.alnelor.gamecenter.bean.HRGOrder;
import com.alnelor.gamecenter.callback.HRGGameSDKCallback;
import com.alnelor.gamecenter.enums.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class WelvaZo extends AbsChannelInterface {
	/**
	 * Set only in onCreate and null until then.
	 */
	private Activity mActivity;
	/**
	 * The callback given to init; results of later login, purchase and logout calls go here, not
	 * to the callback those calls receive.
	 */
	private IResponseCallback mCallback;

	/**
	 * playerId, serverId and serverName are filled by submitExtendData and copied into each order;
	 * until it runs, an order carries these initial values.
	 */
	private String playerId = "";
	private String serverId = "0";
	private String serverName = "";
	/**
	 * Reported by onPurchaseResult, which gets no order from the SDK, so it names the most recent
	 * order sent to pay.
	 */
	private String orderId = "";

	private static final String TYPE_FACEBOOK = "Facebook";
	   
	/**
	 * Maps the game's goods ids to the product ids set on HRGOrder; a goods id not listed here
	 * makes purchase show an error toast instead of paying.
	 */
	private static final Map<String, String> productMap = new HashMap<String, String> ();
    static {
        productMap.put("5001", "pp2sm.tw.gp.60diamond");
        productMap.put("5002", "pp2sm.tw.gp.300diamond");
        productMap.put("5003", "pp2sm.tw.gp.680diamond");
        productMap.put("5004", "pp2sm.tw.gp.1280diamond");
        productMap.put("5005", "pp2sm.tw.gp.3280diamond");
        productMap.put("5006", "pp2sm.tw.gp.6480diamond");
        productMap.put("5007", "pp2sm.tw.gp.yk");
        productMap.put("5008", "pp2sm.tw.gp.nk");
    }

    // Initialize the SDK
	@Override
	public void init(Context context, IResponseCallback callback) {
		mCallback = callback;
		// Passes mActivity, so onCreate must have run first; the callback object registered here
		// handles the results of every later SDK call.
		HRGGameSDK.getInstance().init(this.mActivity, new HRGGameSDKCallback() {
			@Override
			public void onInitResult(ErrorCode errorCode) {
				if (errorCode == ErrorCode.SUCCESS) {
					CallbackUtil.initCallback(ResultCode.InitSuccess, mCallback);
				} else {
					CallbackUtil.initCallback(ResultCode.InitFail, mCallback);
				}
			}

			@Override
			public void onLoginResult(ErrorCode errorCode, String userId,
									  String sessionId) {
				if (errorCode == ErrorCode.SUCCESS) {
					// userId and sessionId go in as the first and third login values, with the
					// second left empty.
					CallbackUtil.loginCallback(ResultCode.LoginSuccess, userId, "", sessionId, "login success",mCallback);
				} else {
					CallbackUtil.loginCallback(ResultCode.LoginFail, "", "", "", "login fail",mCallback);
				}
			}

			@Override
			public void onPurchaseResult(ErrorCode errorCode) {
				if (errorCode == ErrorCode.SUCCESS) {
					// The amount is 0 in both cases; orderId and playerId are whatever the fields
					// hold when the SDK reports back.
					CallbackUtil.purchaseCallback(ResultCode.PurchaseSuccess, orderId, playerId, 0, mCallback);
				} else {
					CallbackUtil.purchaseCallback(ResultCode.PurchaseFail, orderId, playerId, 0, mCallback);
				}
			}

			@Override
			public void onLogoutResult(ErrorCode errorCode) {
				if (errorCode == ErrorCode.SUCCESS) {
					CallbackUtil.logoutCallback(ResultCode.LogoutSuccess, mCallback);
				} else {
					CallbackUtil.logoutCallback(ResultCode.LogoutFail, mCallback);
				}
			}
		});
	}

	// Login
	@Override
	public void login(Context context, IResponseCallback callback) {
		// Only starts the login; the result arrives in onLoginResult and goes to the callback
		// saved by init, not to this one.
		HRGGameSDK.getInstance().login(this.mActivity);
	}

	// Does this channel exist a mechanism UserCenter?
	@Override
	public boolean existUserCenter() {
		// User center, forum, floating window and exit game all report false here, and their show,
		// hide and exit methods do nothing.
		return false;
	}

	// Show User Center
	@Override
	public void showUserCenter(Context context, IResponseCallback callback) {
		
	}

	// Does this channel exist a mechanism Forum?
	@Override
	public boolean existForum() {
    	return false;
    }
	
	// Show Forum.
	@Override
	public void showForum(Context context, IResponseCallback callback){
		
	}
	
	// Does this channel exist a mechanism floating window?
	@Override
	public boolean existFloatingWindow() {
		return false;
	}

	// Show the floating window
	@Override
	public void showFloatingWindow(Context context, IResponseCallback callback) {
		 
	}
	
	// Hide the floating window
	@Override
	public void hideFloatingWindow(Context context, IResponseCallback callback) {
		
	}

	//Does this channel exist a mechanism SDK logout?
	@Override
	public boolean existLogout() {
		// Logout reports true and is handled by HRGGameSDK, whose result reaches onLogoutResult.
		return true;
	}

	// Logout
	@Override
	public void logout(Context context, IResponseCallback callback) {
		HRGGameSDK.getInstance().logout();
	}
	
	// Does this channel exist a mechanism SDK exit game?
	@Override
	public boolean existExitGame() {
		return false;
	}
	
	// Exit game.
	@Override
	public void exitGame(Context context, IResponseCallback callback){
		
	}
	
	// Purchase
	@Override
	public void purchase(Context context, Intent purchaseIntent,
			final IResponseCallback callback) {
		// getStringExtra returns null when a key is missing, and HashMap.get(null) then returns
		// null as well.
		String orderSerial = purchaseIntent
                .getStringExtra(Constants.HEADER_ORDERSERIAL);
        final String goodsId = purchaseIntent
                .getStringExtra(Constants.HEADER_GOODSID);
        String productId = "";
        try {
        	productId = productMap.get(goodsId);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // For example, goodsId "5003" maps to pp2sm.tw.gp.680diamond and the order is sent; an
        // unlisted "5009" or a missing extra gives null, so isEmpty is true.
        if(TextUtils.isEmpty(productId)){
        	// On this branch the callback receives no purchase result.
        	Toast.makeText(this.mActivity, "Payment Exception", Toast.LENGTH_SHORT).show();
        } else {
        	// Saved before pay so that onPurchaseResult can report this serial.
        	orderId = orderSerial;
        	HRGOrder info = new HRGOrder();
        	info.setOrderId(orderSerial);
        	info.setProductId(productId);
        	info.setRoleId(playerId);
        	info.setServerId(serverId);
        	info.setServerName(serverName);
        	HRGGameSDK.getInstance().pay(this.mActivity, info);
        }
	}

	// Does this channel exist a mechanism Submit ExtendData?
	@Override
	public boolean existSubmitExtendData() {
		// Reports true; submitExtendData passes player info to the SDK only on login events.
		return true;
	}

	@Override
	public void submitExtendData(final Context context,
			Intent extendDataIntent, IResponseCallback callback) {
		try {
			// PlayerInfoBean reads the fields from the intent; any exception from it or from the
			// SDK is caught and only printed.
			PlayerInfoBean pInfoBean = new PlayerInfoBean(extendDataIntent);
			// The fields are updated for every event, so a later purchase uses the latest player
			// and server even when the SDK was not told of them.
			serverId = pInfoBean.getServerId();
			serverName = pInfoBean.getServerName();
			playerId = pInfoBean.getPlayerId();

			// Only the player login event passes the info to the SDK.
			if (Constants.HEADER_PLAYERLOGIN == pInfoBean.getGameEvent()) {// Player Join Game.
				HRGGameSDK.getInstance().setGameInfo(playerId, serverId,
						serverName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Life cycle：onCreate
	@Override
	public void onCreate(Context context) {
		// Throws ClassCastException if context is not an Activity; ChannelPlatform.onCreate
		// catches it, and mActivity stays unchanged.
		mActivity = (Activity) context;
	}
	
	// Life cycle：onPause
	@Override
	public void onPause(Context context) {
		
	}
	
	// Life cycle：onResume
	@Override
	public void onResume(Context context) {
		
	}
	
	// Life cycle：onStop
	@Override
	public void onStop(Context context) {
		
	}
	
	// Life cycle：onDestroy
	@Override
	public void onDestroy(Context context) {
		HRGGameSDK.getInstance().onDestroy();
		
	}

	// Life cycle：onStart
	@Override
	public void onStart(Context context) {
		HRGGameSDK.getInstance().onStart();
	}
	
	// Life cycle：onRestart
	@Override
	public void onRestart(Context context) {
		
	}
	
	// Life cycle：onNewIntent
	@Override
	public void onNewIntent(Context context, Intent newIntent) {
	
	}
	
	// Life cycle：onActivityResult
	@Override
	public void onActivityResult(Context context, final int requestCode, int resultCode,
			Intent data) {
		// Passes the activity result to the SDK unchanged.
		HRGGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	// Life cycle：back key.
	@Override
	public void onBackPressed(Context context) {
		
	}

	// Life cycle：The Configuration Change.
	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		
	}

	@Override
	public void callExtendMethod(Context context, String methodName,
			String methodData) {
		Log.d(Constants.logTag, "begin facebook activity:"+methodName);
		// Only the exact name "Facebook" starts the SDK's Facebook activity, and other names are
		// only logged; a null methodName throws NullPointerException, which
		// ChannelPlatform.callExtendMethod catches.
		if(methodName.equals(TYPE_FACEBOOK)){
			HRGGameSDK.getInstance().startFBActivity(mActivity);
		}
	}
}
