/*
 * Holds only the result code that CallbackUtil.logoutCallback serializes.
 */
package com.alnelor.channelsdk.bean;

/**
 * 用户注销的返回结果
 */
public class LogoutResultBean {
    public int resultCode;  // 返回码
}
