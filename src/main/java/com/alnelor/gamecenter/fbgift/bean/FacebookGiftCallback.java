/*
 * Callback contract that hands back the response text on success or on failure.
 */
package com.alnelor.gamecenter.fbgift.bean;

public interface FacebookGiftCallback {

  public void success(String response);

  public void fail(String response);

}
