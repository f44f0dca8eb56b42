/*
 * Holds one purchase-record row read from JSON. Each snake_case key maps to its field through
 * @SerializedName, and since only getters exist, the values come from deserialization.
 */
package com.alnelor.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

public class OrderRecordItemBean {
  @SerializedName("create_date")
  private String createDate;
  @SerializedName("goods_id")
  private String goodsId;
  @SerializedName("goods_price")
  private float goodsPrice;
  @SerializedName("server_name")
  private String serverName;

  public String getCreateDate() {
    return createDate;
  }

  public String getGoodsId() {
    return goodsId;
  }

  public float getGoodsPrice() {
    return goodsPrice;
  }

  public String getServerName() {
    return serverName;
  }

}
