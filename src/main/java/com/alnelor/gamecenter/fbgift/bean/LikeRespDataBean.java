/*
 * Data holder for one like activity record. It holds the time window and status values, the page
 * id, URL and token, localized text, the reward tiers and a like count. Getters and setters copy
 * each field unchanged, with no validation or derived values.
 */
package com.alnelor.gamecenter.fbgift.bean;

public class LikeRespDataBean {

    private int id;
    /**
     * Begin and finish times are held as raw strings and never parsed in this class.
     */
    private String begin_time;
    private String finish_time;
    private int status;
    private int period;
    /**
     * This is an int here but a String in the invite and share records, so the same status must be
     * read differently per activity type.
     */
    private int inform_status;
    private String reward_url;
    private String upvote_config;
    /**
     * Page id, URL and token are plain strings with no format check.
     */
    private String page_id;
    private String page_url;
    private String page_token;
    private String lang_intro;
    private String lang_mail;
    /**
     * Reward tiers, exposed through getList and setList; the array may be null if it was never
     * set.
     */
    private LikeEventItemBean[] rewards;
    /**
     * Like count, stored as given; nothing here derives it from the tiers or the page.
     */
    private int likes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBeginTime() {
        return begin_time;
    }

    public void setBeginTime(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getFinishTime() {
        return finish_time;
    }

    public void setFinishTime(String finish_time) {
        this.finish_time = finish_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getInformStatus() {
        return inform_status;
    }

    public void setInformStatus(int inform_status) {
        this.inform_status = inform_status;
    }

    public String getRewardUrl() {
        return reward_url;
    }

    public void setRewardUrl(String reward_url) {
        this.reward_url = reward_url;
    }

    public String getUpvoteConfig() {
        return upvote_config;
    }

    public void setUpvoteConfig(String upvote_config) {
        this.upvote_config = upvote_config;
    }

    public String getPageId() {
        return page_id;
    }

    public void setPageId(String page_id) {
        this.page_id = page_id;
    }

    public String getPageUrl() {
        return page_url;
    }

    public void setPageUrl(String page_url) {
        this.page_url = page_url;
    }

    public String getPageToken() {
        return page_token;
    }

    public void setPageToken(String page_token) {
        this.page_token = page_token;
    }

    public String getLangIntro() {
        return lang_intro;
    }

    public void setLangIntro(String lang_intro) {
        this.lang_intro = lang_intro;
    }

    public String getLangMail() {
        return lang_mail;
    }

    public void setLangMail(String lang_mail) {
        this.lang_mail = lang_mail;
    }

    public LikeEventItemBean[] getList() {
        return rewards;
    }

    public void setList(LikeEventItemBean[] likeEventBeans) {
        this.rewards = likeEventBeans;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

}
