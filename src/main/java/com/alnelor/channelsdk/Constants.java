/*
 * Holds the log tag used by every Log call, plus the keys and values for passing purchase and
 * player data in Intent extras. WelvaZo reads HEADER_ORDERSERIAL and HEADER_GOODSID from the
 * purchase intent.
 */
package com.alnelor.channelsdk;

public class Constants {
	public static final String logTag = "AlneLor";
	
	/**
	 * Values of the GameEvent field. WelvaZo acts only on HEADER_PLAYERLOGIN (1).
	 */
	public static final int HEADER_PLAYERCREATE = 0;
	/**
	 * Compared with the bean's GameEvent in WelvaZo.submitExtendData.
	 */
	public static final int HEADER_PLAYERLOGIN = 1;
	public static final int HEADER_PLAYERLEVELUP = 2;
	
	/**
	 * These String keys are not final, so they can be reassigned at runtime; the writer and the
	 * reader of an extra must see the same value.
	 */
	public static String HEADER_ORDERSERIAL = "OrderSerial";
	public static String HEADER_GOODSID = "GoodsId";
	public static String HEADER_GOODSNAME = "GoodsName";
	public static String HEADER_COUNT = "Count";
	public static String HEADER_PRICE = "Price";
	public static String HEADER_PLAYERUID = "PlayerUid";
	public static String HEADER_PLAYERID = "PlayerId";
	public static String HEADER_PLAYERNAME = "PlayerName";
	public static String HEADER_SERVERID = "ServerId";
	public static String HEADER_SERVERNAME = "ServerName";
	public static String HEADER_PLAYERGRADE = "PlayerGrade";
	public static String HEADER_PLAYERVIPLEVEL = "PlayerVipLevel";
	public static String HEADER_PLAYERMONEY = "PlayerMoney";
	public static String HEADER_GUILDID = "GuildId";
	public static String HEADER_GUILDNAME = "GuildName";
	public static String HEADER_GAMEEVENT = "GameEvent";
	public static String HEADER_PLAYERCREATETIME = "PlayerCreateTime";
	public static String HEADER_PLAYERLOGINTIME = "PlayerLoginTime";
	public static String HEADER_PLAYERLEVELUPTIME = "PlayerLevelUpTime";
}
