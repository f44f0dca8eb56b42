/*
 * Plain data holder for one reward tier of a like activity. It mirrors InviteEventItemBean, but
 * adds upvote_id and counts upvotes instead of invites.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class LikeEventItemBean {

    private int id;
    /**
     * Identifier linking this tier to its like activity; nothing in this class checks that it
     * matches a parent record.
     */
    private int upvote_id;
    private int gift_id;
    /**
     * Upvote count attached to this tier, kept as a raw int with no range check.
     */
    private int upvote_num;
    private int status;
    /**
     * Named reward_config here, while the invite tier calls the same accessor's field config; both
     * are exposed as getRewardConfig.
     */
    private String reward_config;
    private String lang_title;
    private String lang_desc;
    /**
     * Raw reward-sending status; no meaning is given to its values in this class.
     */
    private int send_reward_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpvoteId() {
        return upvote_id;
    }

    public void setUpvoteId(int upvote_id) {
        this.upvote_id = upvote_id;
    }

    public int getGiftId() {
        return gift_id;
    }

    public void setGiftId(int gift_id) {
        this.gift_id = gift_id;
    }

    public int getUpvoteNum() {
        return upvote_num;
    }

    public void setUpvoteNum(int upvote_num) {
        this.upvote_num = upvote_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRewardConfig() {
        return reward_config;
    }

    public void setRewardConfig(String reward_config) {
        this.reward_config = reward_config;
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
