/*
 * Forwards each SDK call from the game to a single channel implementation of AbsChannelInterface.
 * The channel is created by reflection on first use, from a class name read out of the
 * hrgameconfig.xml asset. Every method except the exist* queries calls load first, so whichever of
 * them runs first creates the channel, and each later call reuses the same static instance. Each
 * of those methods wraps load and the forwarded call in a try block that logs any exception. Only
 * init, login, logout and purchase also report a failure to the game, through CallbackUtil with
 * their exception result code.
 */
package com.alnelor.channelsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.alnelor.channelsdk.callback.IResponseCallback;
import com.alnelor.channelsdk.utility.CallbackUtil;
import com.alnelor.channelsdk.utility.Tools;

public class ChannelPlatform {

	/**
	 * The only instance, created lazily by getInstance.
	 */
	private static ChannelPlatform singleton = null;
	/**
	 * Static, so the channel created once is shared by every call; load only fills it while it is
	 * still null.
	 */
	private static AbsChannelInterface channelInterface = null;

	public static ChannelPlatform getInstance() {
		// The first check avoids taking the lock once the instance exists; the second check,
		// inside the lock, stops two threads that both saw null from each constructing an
		// instance.
		if (null == singleton) {
			synchronized (ChannelPlatform.class) {
				if (null == singleton) {
					singleton = new ChannelPlatform();
				}
			}
		}
		return singleton;
	}

	/**
	 * Private, so getInstance is the only way to obtain the instance.
	 */
	private ChannelPlatform(){
	}
	
	/**
	 * Throws if reading the config fails, if the name isn't a loadable class, if the class can't
	 * be created through a no-argument constructor, or if it isn't an AbsChannelInterface
	 * (ClassCastException on the cast); every public caller catches these.
	 */
	private void load(Context context) throws Exception{
		if (null == channelInterface) {
			String channelFullName = Tools.getChannelFromAssets(context, "hrgameconfig.xml");
			// The config value must be a fully qualified class name, such as
			// com.alnelor.channelsdk.WelvaZo, for Class.forName to find it.
			Class<?> channelClass = Class.forName(channelFullName);
			channelInterface = (AbsChannelInterface) channelClass.newInstance();
			if (null == channelInterface) {
				Log.e(Constants.logTag, "channelInterface is null, pls check the config file.");
			}
		}
	}
	
	// Initialize the SDK.
	public void init(Context context, IResponseCallback callback) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK init.");
			// Loading here means init still works when no lifecycle method has run yet.
			load(context);
			// Only exceptions are reported by this class; any normal success or failure result
			// comes from the channel itself through callback.
			channelInterface.init(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "init alnelor channel sdk error.");
			e.printStackTrace();
			
			// Reached for any exception from load or from the channel's init, so the game still
			// gets a result: InitException, 1009.
			CallbackUtil.initCallback(ResultCode.InitException, callback); 
		}
		
	}
    
	// Login
	public void login(Context context, IResponseCallback callback) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK login.");
			load(context);
			channelInterface.login(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "login sdk error.");
			e.printStackTrace();
			
			// Login failure uses empty strings rather than null for the login fields, as WelvaZo's
			// own failure path does.
			CallbackUtil.loginCallback(ResultCode.LoginException, "", "", "", "", callback);
		}
	}
	
	// Does this channel exist a mechanism UserCenter?
	public boolean existUserCenter() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existUserCenter.");
		// Doesn't call load, so one of the loading methods must have run first; until then
		// channelInterface is null here.
		return channelInterface.existUserCenter();
	}
	
	// Show User Center
	public void showUserCenter(Context context, IResponseCallback callback) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK showUserCenter.");
			load(context);
			channelInterface.showUserCenter(context, callback);
		}catch(Exception e){
			// Failures here are only logged, and callback receives no result, as in showForum, the
			// floating window methods, exitGame and submitExtendData.
			Log.e(Constants.logTag, "showUserCenter error.");
			e.printStackTrace();
		}
	}

	// Does this channel exist a mechanism Forum?
	public boolean existForum() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existForum.");
		return channelInterface.existForum();
	}
	
	// Show Forum.
	public void showForum(Context context, IResponseCallback callback){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK showForum.");
			load(context);
			channelInterface.showForum(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "showForum error.");
			e.printStackTrace();
		}
	}
            
	// Does this channel exist a mechanism floating window?
	public boolean existFloatingWindow() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existFloatingWindow.");
		return channelInterface.existFloatingWindow();
	}
	
	// Show the floating window
	public void showFloatingWindow(Context context, IResponseCallback callback) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK showFloatingWindow.");
			load(context);
			channelInterface.showFloatingWindow(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "showFloatingWindow error.");
			e.printStackTrace();
		}
	}
	
	// Hide the floating window
	public void hideFloatingWindow(Context context, IResponseCallback callback) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK hideFloatingWindow.");
			load(context);
			channelInterface.hideFloatingWindow(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "hideFloatingWindow error.");
			e.printStackTrace();
		}
	}

	// Does this channel exist a mechanism SDK logout?
	public boolean existLogout() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existLogout.");
		return channelInterface.existLogout();
	}
	
	// Logout
	public void logout(Context context, IResponseCallback callback){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK logout.");
			load(context);
			channelInterface.logout(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "logout error.");
			
			// A logout failure reports LogoutException, 5009, before the stack trace is printed.
			CallbackUtil.logoutCallback(ResultCode.LogoutException, callback);
			
			e.printStackTrace();
		}
	}
	
	// Does this channel exist a mechanism SDK exit game?
	public boolean existExitGame() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existExitGame.");
		return channelInterface.existExitGame();
	}
	
	// Exit game.
	public void exitGame(Context context, IResponseCallback callback){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK exitGame.");
			load(context);
			channelInterface.exitGame(context, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "exitGame error.");
			e.printStackTrace();
		}
	}

	// Purchase.
	public void purchase(Context context, Intent purchaseIntent, IResponseCallback callback){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK purchase.");
			load(context);
			channelInterface.purchase(context, purchaseIntent, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "purchase error.");
			e.printStackTrace();
			
			// Unlike login's failure path, the two string fields are null here and the amount is
			// 0.0.
			CallbackUtil.purchaseCallback(ResultCode.PurchaseException, null, null, 0.0, callback);
		}
	}
		
	// Does this channel exist a mechanism Submit ExtendData?
	public boolean existSubmitExtendData() {
		Log.i(Constants.logTag, "AlneLorChannelSDK existSubmitExtendData.");
		return channelInterface.existSubmitExtendData();
	}
	
	// Submit extend data
	public void submitExtendData(Context context, Intent extendDataIntent, IResponseCallback callback){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK submitExtendData.");
			load(context);
			channelInterface.submitExtendData(context, extendDataIntent, callback);
		}catch(Exception e){
			Log.e(Constants.logTag, "submitExtendData error.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes an arbitrary method name and data string to the channel; what they mean is decided
	 * only by the channel's callExtendMethod.
	 */
	public void callExtendMethod(Context context, String name, String data){
		try{
			// Logs both arguments in full before dispatch.
			Log.i(Constants.logTag, "AlneLorChannelSDK callExtendMethod, name = " + name + ", data = " + data);
			load(context);
			channelInterface.callExtendMethod(context, name, data);
		}catch(Exception e){
			Log.e(Constants.logTag, "callExtendMethod error.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Calling load here lets the activity's onCreate be the first call. WelvaZo stores the
	 * activity in onCreate and needs it before init.
	 */
	public void onCreate(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onCreate.");
			load(context);
			channelInterface.onCreate(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onCreate error.");
			e.printStackTrace();
		}
	}
		
	/**
	 * Like onCreate, each lifecycle forward calls load, so whichever lifecycle event arrives first
	 * creates the channel.
	 */
	public void onPause(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onPause.");
			load(context);
			channelInterface.onPause(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onPause error.");
			e.printStackTrace();
		}
	}
	
	public void onResume(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onResume.");
			load(context);
			channelInterface.onResume(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onResume error.");
			e.printStackTrace();
		}
	}
	
	public void onStop(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onStop.");
			load(context);
			channelInterface.onStop(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onStop error.");
			e.printStackTrace();
		}
	}
	
	public void onDestroy(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onDestroy.");
			load(context);
			channelInterface.onDestroy(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onDestroy error.");
			e.printStackTrace();
		}
	}
		
	public void onStart(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onStart.");
			load(context);
			channelInterface.onStart(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onStart error.");
			e.printStackTrace();
		}
	}
	
	public void onRestart(Context context){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onRestart.");
			load(context);
			channelInterface.onRestart(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onRestart error.");
			e.printStackTrace();
		}
	}
	
	public void onNewIntent(Context context, Intent intent){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onNewIntent.");
			load(context);
			channelInterface.onNewIntent(context, intent);
		}catch(Exception e){
			Log.e(Constants.logTag, "onNewIntent error.");
			e.printStackTrace();
		}
	}
	
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data){
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onActivityResult.");
			load(context);
			// The request and result codes and the data intent go to the channel unchanged.
			channelInterface.onActivityResult(context, requestCode, resultCode, data);
		}catch(Exception e){
			Log.e(Constants.logTag, "onActivityResult error.");
			e.printStackTrace();
		}
	}

	public void onBackPressed(Context context) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onBackPressed.");
			load(context);
			channelInterface.onBackPressed(context);
		}catch(Exception e){
			Log.e(Constants.logTag, "onBackPressed error.");
			e.printStackTrace();
		}
	}

	public void onConfigurationChanged(Context context, Configuration newConfig) {
		try{
			Log.i(Constants.logTag, "AlneLorChannelSDK onConfigurationChanged.");
			load(context);
			channelInterface.onConfigurationChanged(context, newConfig);
		}catch(Exception e){
			Log.e(Constants.logTag, "onConfigurationChanged error.");
			e.printStackTrace();
		}
	}
}
