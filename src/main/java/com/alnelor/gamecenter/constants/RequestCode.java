/*
 * Distinct request codes from 10000 to 10005 for Google login and pay, terms, permissions,
 * settings and Facebook share.
 */
package com.alnelor.gamecenter.constants;

public class RequestCode {
	public static final int GOOGLE_LOGIN = 10000;	//谷歌登录请求码
	public static final int GOOGLE_PAY = 10001;		//谷歌支付请求码
	public static final int HRG_POLICY = 10002;		//打开条款请求码
    public static final int PERMISSION = 10003;
    public static final int SETTING = 10004;
	public static final int FACEBOOK_SHARE = 10005;	//Facebook分享请求码
}
