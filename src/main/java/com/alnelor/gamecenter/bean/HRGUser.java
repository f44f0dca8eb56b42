/*
 * Holds one user account as a plain bean that Gson can fill from JSON. @SerializedName maps the
 * snake_case keys third_username and bind_email onto the camel-case fields. After construction,
 * only email, bindEmail and accountType can be changed.
 */
package com.alnelor.gamecenter.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HRGUser {
  /**
   * Neither the constructor nor any setter assigns token, so a newly constructed instance returns
   * null from getToken until something such as Gson fills the field.
   */
  private String uid, token;
  private String email;
  private String password;
  @SerializedName("third_username")
  private String thirdUserName;
  private int enabled;
  @SerializedName("bind_email")
  private int bindEmail;
  // 0: guest account, 1: HRG account, 2: Facebook account, 3: Google account
  @Expose
  private int accountType;

  public HRGUser(String uid, String email,
      String password, String thirdUserName, int enabled, int bindEmail, int accountType) {
    this.uid = uid;
    this.email = email;
    this.password = password;
    this.thirdUserName = thirdUserName;
    this.enabled = enabled;
    this.bindEmail = bindEmail;
    this.accountType = accountType;
  }

  public String getUid() {
    return uid;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getPassword() {
    return password;
  }

  public String getThirdUserName() {
    return thirdUserName;
  }

  public int getEnabled() {
    return enabled;
  }

  public int getBindEmail() {
    return bindEmail;
  }

  public void setBindEmail(int bindEmail) {
    this.bindEmail = bindEmail;
  }

  public String getToken() {
    return token;
  }

  public int getAccountType() {
    return accountType;
  }

  public void setAccountType(int accountType) {
    this.accountType = accountType;
  }

  /**
   * Prints uid, email, password, third-party name, enabled and bind-email; token and accountType
   * are left out of the text.
   */
  public String toString() {
    return "uid = " + uid + ", email = " + email + ", pwd = "
        + password + ", thirdname = " + thirdUserName + ", enabled = "
        + enabled + ", bindemail = " + bindEmail;
  }
}
