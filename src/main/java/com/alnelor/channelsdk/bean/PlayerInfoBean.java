/*
 * Mutable holder for one game character's details: server, account uid, character id and name,
 * grade, VIP level, guild, in-game money, three timestamps and a game event code. It can be built
 * empty and filled through setters, or built from an Intent whose extras are read under the
 * HEADER_ keys in Constants. Ten values are kept as strings, the timestamps as long and the event
 * as int. No setter checks its input, so nulls and empty strings are stored as given.
 */
package com.alnelor.channelsdk.bean;

import android.content.Intent;

import com.alnelor.channelsdk.Constants;

/**
 * 角色信息数据结构
 */
public class PlayerInfoBean {

    // 服务器id
    private String serverId;
    // 服务器name
    private String serverName;
    // 用户uid
    private String playerUid;
    // 角色id
    private String playerId;
    // 角色名称
    private String playerName;
    // 角色等级
    private String playerGrade;
    // vip level
    private String vipLevel;
    // 公会id
    private String guildId;
    // 公会名称
    private String guildName;
    // 角色的虚拟货币
    private String playerMoney;
    // 角色创建的时间
    private long playerCreateTime;
    // 角色升级时间
    private long playerLevelUpTime;
    // 角色登录时间
    private long playerloginTime;
    // 游戏事件
    private int gameEvent;

    /**
     * Leaves every String field null and every numeric field 0 until the setters run.
     */
    public PlayerInfoBean() {

    }

    /**
     * Reads all fourteen fields from the intent's extras, and a null intent throws
     * NullPointerException. An absent string extra gives null and an absent number gives 0. An
     * extra stored under another type also falls back this way, because Bundle getters return the
     * default on a type mismatch: a create time put as an int rather than a long reads as 0.
     */
    public PlayerInfoBean(Intent intent) {
        serverId =  intent.getStringExtra(Constants.HEADER_SERVERID);
        serverName =  intent.getStringExtra(Constants.HEADER_SERVERNAME);
        playerUid =  intent.getStringExtra(Constants.HEADER_PLAYERUID);
        playerId =  intent.getStringExtra(Constants.HEADER_PLAYERID);
        playerName =  intent.getStringExtra(Constants.HEADER_PLAYERNAME);
        playerGrade =  intent.getStringExtra(Constants.HEADER_PLAYERGRADE);
        vipLevel = intent.getStringExtra(Constants.HEADER_PLAYERVIPLEVEL);
        guildId =  intent.getStringExtra(Constants.HEADER_GUILDID);
        guildName =  intent.getStringExtra(Constants.HEADER_GUILDNAME);
        playerMoney = intent.getStringExtra(Constants.HEADER_PLAYERMONEY);
        // All three timestamps default to 0, so a 0 here cannot be told apart from a missing
        // extra.
        playerCreateTime = intent.getLongExtra(Constants.HEADER_PLAYERCREATETIME, 0);
        playerLevelUpTime = intent.getLongExtra(Constants.HEADER_PLAYERLEVELUPTIME, 0);
        playerloginTime = intent.getLongExtra(Constants.HEADER_PLAYERLOGINTIME, 0);
        // A gameEvent of 0 likewise covers both an absent extra and an explicit 0.
        gameEvent = intent.getIntExtra(Constants.HEADER_GAMEEVENT, 0);
    }

    /**
     * These accessors return and store the values as they are, with no checks.
     */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerUid() {
        return playerUid;
    }

    public void setPlayerUid(String playerUid) {
        this.playerUid = playerUid;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerGrade() {
        return playerGrade;
    }

    public void setPlayerGrade(String playerGrade) {
        this.playerGrade = playerGrade;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getPlayerMoney() {
        return playerMoney;
    }

    public void setPlayerMoney(String playerMoney) {
        this.playerMoney = playerMoney;
    }

    public long getPlayerCreateTime() {
        return playerCreateTime;
    }

    public void setPlayerCreateTime(long playerCreateTime) {
        this.playerCreateTime = playerCreateTime;
    }

    public long getPlayerLevelUpTime() {
        return playerLevelUpTime;
    }

    public void setPlayerLevelUpTime(long playerLevelUpTime) {
        this.playerLevelUpTime = playerLevelUpTime;
    }

    public long getPlayerloginTime() {
        return playerloginTime;
    }

    public void setPlayerloginTime(long playerloginTime) {
        this.playerloginTime = playerloginTime;
    }

    public int getGameEvent() {
        return gameEvent;
    }

    public void setGameEvent(int gameEvent) {
        this.gameEvent = gameEvent;
    }

}
