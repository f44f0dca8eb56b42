/*
 * A serializable snapshot of an HRGOrder. The constructor copies the five string fields once, so
 * later setter calls on the HRGOrder never reach it. Only thirdOrderId can change afterwards.
 */
package com.alnelor.gamecenter.bean;

import java.io.Serializable;

/**
 * The order as the pay screens carry it (in an Intent): the game's order plus the store's order id.
 */
public class OrderInfo implements Serializable {
  private String cpOrderId;
  private String productId;
  private String roleId;
  private String serverId;
  private String serverName;
  /**
   * Starts as an empty string rather than null. reportPayResult puts it into both the request and
   * its sign text before the store id may be known.
   */
  private String thirdOrderId = "";

  /**
   * A null order throws NullPointerException at the first getter, because nothing checks it.
   */
  public OrderInfo(HRGOrder order) {
    this.cpOrderId = order.getOrderId();
    this.productId = order.getProductId();
    this.roleId = order.getRoleId();
    this.serverId = order.getServerId();
    this.serverName = order.getServerName();
  }

  public String getCpOrderId() {
    return cpOrderId;
  }

  public String getProductId() {
    return productId;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getServerId() {
    return serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public String getThirdOrderId() {
    return thirdOrderId;
  }

  public void setThirdOrderId(String thirdOrderId) {
    this.thirdOrderId = thirdOrderId;
  }
}
