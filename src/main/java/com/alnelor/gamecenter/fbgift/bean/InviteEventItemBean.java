/*
 * Plain data holder for one reward tier of an invite activity. Each snake_case field has a
 * camelCase getter and setter that copy the value with no checks.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class InviteEventItemBean {

    private int id;
    /**
     * Identifier of the gift tied to this tier, stored as given.
     */
    private int gift_id;
    /**
     * Invite count attached to this tier, kept as a raw int with no range check.
     */
    private int invite_num;
    private int status;
    /**
     * Exposed as getRewardConfig and setRewardConfig, not under its own field name.
     */
    private String config;
    private String lang_title;
    private String lang_desc;
    /**
     * Raw status code; no meaning is given to its values in this class.
     */
    private int send_reward_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGiftId() {
        return gift_id;
    }

    public void setGiftId(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getInviteNum() {
        return invite_num;
    }

    public void setInviteNum(int invite_num) {
        this.invite_num = invite_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRewardConfig() {
        return config;
    }

    public void setRewardConfig(String config) {
        this.config = config;
    }

    public String getLangTitle() {
        return lang_title;
    }

    public void setLangTitle(String lang_title) {
        this.lang_title = lang_title;
    }

    public String getLangDesc() {
        return lang_desc;
    }

    public void setLangDesc(String lang_desc) {
        this.lang_desc = lang_desc;
    }

    public int getSendRewardStatus() {
        return send_reward_status;
    }

    public void setSendRewardStatus(int send_reward_status) {
        this.send_reward_status = send_reward_status;
    }

}
