/*
 * Response envelope for the invite activity: a status code, a message and an array of activity
 * records, which the accessors expose under the name list.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class InviteEventBean {

  private int code;
  private String msg;
  private InviteRespDataBean[] data;

  public int getCode() {

    return code;
  }

  public void setCode(int code) {

    this.code = code;
  }

  public String getMsg() {

    return msg;
  }

  public void setMsg(String msg) {

    this.msg = msg;
  }

  public InviteRespDataBean[] getList() {

    return data;
  }

  public void setList(InviteRespDataBean[] inviteBeans) {

    this.data = inviteBeans;
  }

}
