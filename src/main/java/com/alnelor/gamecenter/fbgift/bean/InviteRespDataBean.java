/*
 * Data holder for one invite activity record: its period and time window, status values, localized
 * text, the reward tiers and a count of invites. Getters and setters copy fields with no checks,
 * and toString prints every field for logging.
 */
package com.alnelor.gamecenter.fbgift.bean;

import java.util.Arrays;

public class InviteRespDataBean {

    private int id;
    /**
     * Begin and finish times are held as raw strings and never parsed here, so any format checks
     * or comparisons happen elsewhere.
     */
    private String begin_time;
    private String finish_time;
    private int status;
    private int period;
    /**
     * This is a String here, while LikeRespDataBean keeps inform_status as an int, so code shared
     * between the two cannot treat it the same way.
     */
    private String inform_status;
    private String reward_url;
    private String invite_config;
    private String lang_intro;
    private String lang_mail;
    private String lang_invites_intro;
    private String lang_success;
    /**
     * Invite limit for the activity, kept as a raw int and not compared with invitedNum anywhere
     * in this class.
     */
    private int max_invite_num;
    /**
     * Reward tiers, exposed through getList and setList; the array may be null if it was never
     * set.
     */
    private InviteEventItemBean[] rewards;
    /**
     * The only camelCase field in the class, so any mapping that relies on field names sees
     * invitedNum, not invited_num.
     */
    private int invitedNum;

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

    public String getInformStatus() {
        return inform_status;
    }

    public void setInformStatus(String inform_status) {
        this.inform_status = inform_status;
    }

    public String getRewardUrl() {
        return reward_url;
    }

    public void setRewardUrl(String reward_url) {
        this.reward_url = reward_url;
    }

    public String getInviteConfig() {
        return invite_config;
    }

    public void setInviteConfig(String invite_config) {
        this.invite_config = invite_config;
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

    public String getLangInvitesIntro() {
        return lang_invites_intro;
    }

    public void setLangInvitesIntro(String lang_invites_intro) {
        this.lang_invites_intro = lang_invites_intro;
    }

    public String getLangSuccess() {
        return lang_success;
    }

    public void setLangSuccess(String lang_success) {
        this.lang_success = lang_success;
    }

    public int getMaxInviteNum() {
        return max_invite_num;
    }

    public void setMaxInviteNum(int max_invite_num) {
        this.max_invite_num = max_invite_num;
    }

    public InviteEventItemBean[] getList() {
        return rewards;
    }

    public void setList(InviteEventItemBean[] inviteEventBeans) {
        this.rewards = inviteEventBeans;
    }

    public int getInvitedNum() {
        return invitedNum;
    }

    public void setInvitedNum(int invitedNum) {
        this.invitedNum = invitedNum;
    }

    /**
     * Arrays.toString prints "null" for an unset array, and otherwise prints each tier with its
     * default Object.toString, since InviteEventItemBean does not override it. For example, two
     * tiers print as [InviteEventItemBean@hash, InviteEventItemBean@hash].
     */
    @Override
    public String toString() {
        return "InviteRespDataBean [id=" + id + ", begin_time=" + begin_time + ", finish_time=" + finish_time
                + ", status=" + status + ", period=" + period + ", inform_status=" + inform_status + ", reward_url="
                + reward_url + ", invite_config=" + invite_config + ", lang_intro=" + lang_intro + ", lang_mail="
                + lang_mail + ", lang_invites_intro=" + lang_invites_intro + ", lang_success=" + lang_success
                + ", max_invite_num=" + max_invite_num + ", rewards=" + Arrays.toString(rewards) + ", invitedNum="
                + invitedNum + "]";
    }

}
