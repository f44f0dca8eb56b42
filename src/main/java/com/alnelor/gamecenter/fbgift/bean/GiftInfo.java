/*
 * Holds the gift screen's state: the game's app id and key, and the latest like, share and invite
 * event beans. The app id and key have setters but no getters here, while each event bean has both
 * a getter and a setter.
 */
package com.alnelor.gamecenter.fbgift.bean;

/**
 * The game's app id and key plus the current like, share and invite events from the gift API.
 */
public class GiftInfo {

  private String appId;
  private String appKey;
  private LikeRespDataBean likeEvent;
  private ShareRespDataBean shareEvent;
  private InviteRespDataBean inviteEvent;

  public void setAppId(String appId) {

    this.appId = appId;
  }

  public void setAppKey(String appKey) {

    this.appKey = appKey;
  }

  public LikeRespDataBean getLikeEvent() {

    return likeEvent;
  }

  public void setLikeEvent(LikeRespDataBean likeEvent) {

    this.likeEvent = likeEvent;
  }

  public ShareRespDataBean getShareEvent() {

    return shareEvent;
  }

  public void setShareEvent(ShareRespDataBean shareEvent) {

    this.shareEvent = shareEvent;
  }

  public InviteRespDataBean getInviteEvent() {

    return inviteEvent;
  }

  public void setInviteEvent(InviteRespDataBean inviteEvent) {

    this.inviteEvent = inviteEvent;
  }
}
