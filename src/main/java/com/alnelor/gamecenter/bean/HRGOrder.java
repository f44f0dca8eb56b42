/*
 * A mutable order that the game fills through setters before paying. check() is the only gate and
 * needs just the order and product ids; the role and server fields may stay null. OrderInfo later
 * copies all five fields into its own serializable form.
 */
package com.alnelor.gamecenter.bean;

import com.alnelor.gamecenter.utils.StringUtil;

/**
 * The game's order, given to HRGGameSDK.pay.
 */
public class HRGOrder {
  private String orderId;
  private String productId;
  private String roleId;
  private String serverId;
  private String serverName;

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  /**
   * @return false when the order id or the product id is empty
   */
  public boolean check() {
    // The role and server fields are not checked. For example, orderId "A1" with productId ""
    // returns false, while both ids set with no role returns true.
    return !StringUtil.isEmpty(orderId) && !StringUtil.isEmpty(productId);
  }
}
