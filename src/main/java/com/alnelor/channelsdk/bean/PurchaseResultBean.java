/*
 * Purchase outcome that CallbackUtil.purchaseCallback fills and serializes on each call.
 */
package com.alnelor.channelsdk.bean;

public class PurchaseResultBean {

    public int resultCode;
    public String orderId;
    public String playerId; // 角色id
    public double channelPrice; // 渠道价格
}
