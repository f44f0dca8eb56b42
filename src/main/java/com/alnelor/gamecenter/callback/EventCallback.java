/*
 * Base class of SDK event hooks covering init, login, purchase, logout, exit, account records,
 * password reset, registration, third-party login, order and config queries, pay state and the
 * product list. Every method has an empty body, so a subclass overrides only the events it handles
 * and the rest are ignored.
 */
package com.alnelor.gamecenter.callback;

import android.app.Activity;

import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.enums.ErrorCode;

public abstract class EventCallback {
	
	//初始化
	public void onInitCallback(ErrorCode errorCode)  {} 
	
	//登录
	public void onLoginCallback(ErrorCode errorCode, int uid) {}
	
	//支付完成
	public void onPurchaseCallback(ErrorCode errorCode) {
	}
	
	//注销
	public void onLogoutCallback(ErrorCode errorCode) {}

	//退出
	public void onExitCallback(ErrorCode errorCode) {}
	
	//记录登录的账户信息
	public void onQueryAccountCallback(Activity currentActivity, int accountID, int loginType) {}
	
	public void onResetPasswordCallback(ErrorCode errorCode) {
	}
	
	/**
	 * Besides the result code, this passes the registered user as an HRGUser.
	 */
	public void onRegisterResult(ErrorCode errorCode, HRGUser userBean) {
		
	}

	/**
	 * Delivers the third-party user id and platform name, plus the name and email from that
	 * platform.
	 */
	public void onThirdLoginCallback(ErrorCode errorCode, String thirdUserId, String thirdPlatform, String name, String email) {
	}

	/**
	 * 获得订单列表回调
	 * @param errorCode 错误码
	 * @param orderList 订单列表
	 */
	public void onGetOrderListResult(ErrorCode errorCode, String orderList){

	}

	/**
	 * 获得游戏配置回调
	 * @param errorCode 错误码
	 * @param gameConfig 游戏配置
	 */
	public void onGetGameConfigResult(ErrorCode errorCode, String gameConfig){

	}

	/**
	 *查询订单状态返回
	 */
	public void onGetPayStateVail(ErrorCode errorCode, String content) {
	}

	/**
	 * 获取商品列表回调
	 */
	public void onGetProductListResult(ErrorCode errorCode) {

	}

	/**
	 * 刷新小助手回调
	 */
	public void onRefrshHelper(int index) {

	}
}
