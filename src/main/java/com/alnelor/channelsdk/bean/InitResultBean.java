/*
 * Holds only the result code that CallbackUtil.initCallback serializes.
 */
package com.alnelor.channelsdk.bean;

public class InitResultBean {
    public int resultCode; // 返回码
}
