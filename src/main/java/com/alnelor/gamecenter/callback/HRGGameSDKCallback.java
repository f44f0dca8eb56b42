/*
 * Game-facing result callback for init, login, purchase, logout and screenshot sharing; login
 * gives uid and token as strings, and every method defaults to empty.
 */
package com.alnelor.gamecenter.callback;

import com.alnelor.gamecenter.enums.ErrorCode;

public abstract class HRGGameSDKCallback{
	
	//初始化
	public void onInitResult(ErrorCode errorCode)  {} 
	
	//登录
	public void onLoginResult(ErrorCode errorCode, String uid, String token) {}
	
	//支付完成
	public void onPurchaseResult(ErrorCode errorCode) {
	}
	
	//注销
	public void onLogoutResult(ErrorCode errorCode) {}

	/**
	 * 截屏返回
	 */
	public void onSharePhotoResult(ErrorCode errorCode) {}
}
