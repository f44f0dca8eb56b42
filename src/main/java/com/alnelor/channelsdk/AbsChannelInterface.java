package com.alnelor.channelsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alnelor.channelsdk.callback.IResponseCallback;

/**
 * Contract each channel implements. ChannelPlatform creates the subclass by reflection from a
 * class name in the assets config, so it needs a public no-argument constructor. Results go back
 * through IResponseCallback as ResultCode values, not as return values.
 */
public abstract class AbsChannelInterface {
	// Initialize the SDK
	public abstract void init(Context context, IResponseCallback callback);

	// Login
	public abstract void login(Context context, IResponseCallback callback);
	
	// Does this channel exist a mechanism UserCenter?
	public abstract boolean existUserCenter();
	
	// Show User Center
	public abstract void showUserCenter(Context context, IResponseCallback callback);

	// Does this channel exist a mechanism Forum?
	public abstract boolean existForum();
	
	// Show Forum
	public abstract void showForum(Context context, IResponseCallback callback);
    
	// Does this channel exist a mechanism floating window?
	public abstract boolean existFloatingWindow();
	
	// Show the floating window
	public abstract void showFloatingWindow(Context context, IResponseCallback callback);
	
	// Hide the floating window
	public abstract void hideFloatingWindow(Context context, IResponseCallback callback);
	
	// Does this channel exist a mechanism SDK logout?
	public abstract boolean existLogout();
	
	// Logout
	public abstract void logout(Context context, IResponseCallback callback);
	
	// Does this channel exist a mechanism SDK exit game?
	public abstract boolean existExitGame();

	// Exit game
	public abstract void exitGame(Context context, IResponseCallback callback);

	// Purchase
	public abstract void purchase(Context context, Intent purchaseIntent, IResponseCallback callback);

	// Does this channel exist a mechanism Submit ExtendData?
	public abstract boolean existSubmitExtendData();
	
	// Submit ExtendData
	public abstract void submitExtendData(final Context context, Intent extendDataIntent, IResponseCallback callback);
	
	// Call this channel Extend Method
	public abstract void callExtendMethod(Context context, String methodName, String methodData);
	
	// Life cycle：onCreate
	public abstract void onCreate(Context context);
		
	// Life cycle：onPause
	public abstract void onPause(Context context);
	
	// Life cycle：onResume
	public abstract void onResume(Context context);
	
	// Life cycle：onStop
	public abstract void onStop(Context context);
	
	// Life cycle：onDestroy
	public abstract void onDestroy(Context context);

	// Life cycle：onStart
	public abstract void onStart(Context context);
	
	// Life cycle：onRestart
	public abstract void onRestart(Context context);
	
	// Life cycle：onNewIntent
	public abstract void onNewIntent(Context context, Intent newIntent);
	
	// Life cycle：onActivityResult
	public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
	
	// Life cycle：back key.
	public abstract void onBackPressed(Context context);
	
	// Life cycle：The Configuration Change.
	public abstract void onConfigurationChanged(Context context, Configuration newConfig);
}
