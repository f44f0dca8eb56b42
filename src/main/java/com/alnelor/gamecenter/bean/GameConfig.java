/*
 * Holds the useful part of the game config reply. The outer object keeps only data, and Data keeps
 * the third-party pay switch and its channel list, the Facebook activity switch, and the support
 * email and website. There are no setters, so every value stays at its default until the reply
 * fills it in.
 */
package com.alnelor.gamecenter.bean;

import java.util.List;

/**
 * The game config reply of game/config: {code, msg, data}.
 */
public class GameConfig {
  private Data data;

  public Data getData() {
    return data;
  }

  public static class Data {
    private int thirdparty_pay_status;
    /**
     * There is no initializer, so this stays null when the reply leaves it out; check for null
     * before iterating.
     */
    private List<Item> thirdparty_pay_channel;
    private int fb_activity_status;
    private String support_email;
    private String website_url;

    public int getThirdparty_pay_status() {
      return thirdparty_pay_status;
    }

    public List<Item> getThirdparty_pay_channel() {
      return thirdparty_pay_channel;
    }

    public int getFb_activity_status() {
      return fb_activity_status;
    }

    public String getSupport_email() {
      return support_email;
    }

    public String getWebsite_url() {
      return website_url;
    }
  }

  /**
   * A pay channel; 7 is never offered, 8 is Google Play.
   */
  public static class Item {
    private int id;

    public int getId() {
      return id;
    }
  }
}
