package com.alnelor.channelsdk.bean;

/**
 * 用户登录的返回结果
 */
public class LoginResultBean {

    public int resultCode;  //返回码
    public String userId;   // 渠道返回的用户id
    public String userName; // 渠道返回的用户name
    public String sessionId;// 渠道返回的 用户登录token
    public String extMsg;   // 渠道返回的其他信息
}
