package com.alnelor.gamecenter.bean;

import java.util.List;

/**
 * The data of user/orderList: count is the user's total number of orders, rows one page of them.
 */
public class OrderRecordBean {
  private int count;
  private List<OrderRecordItemBean> rows;

  public int getCount() {
    return count;
  }

  public List<OrderRecordItemBean> getRows() {
    return rows;
  }
}
