/*
 * "what" codes for handler messages that mark the start and end of SDK steps such as init, login,
 * register, bind, change, verification code and reset.
 */
package com.alnelor.gamecenter.constants;

/**
 * Values run from 0x0002 to 0x0010 with no gaps, so a new code needs a value outside that range to
 * stay distinct from the others.
 */
public class MSGConst {
	//初始化结束
	public static final int INIT_FINSH = 0x0002;
	
	//登录开始
	public static final int LOGIN_START = 0x0003;
	
	//登录结束
	public static final int LOGIN_FINSH = 0x0004;
	
	//注册开始
	public static final int REGIST_START = 0x0005;
	
	//注册结束
	public static final int REGIST_FINSH = 0x0006;
	
	//绑定开始
	public static final int BIND_START = 0x0007;
	
	//绑定结束
	public static final int BIND_FINSH = 0x0008;
	
	//修改开始
	public static final int CHANGE_START = 0x0009;
	
	//修改结束
	public static final int CHANGE_FINSH = 0x000A;
	
	//验证码开始
	public static final int GETVERIFYCODE_START = 0x000B;
	
	//验证码结束
	public static final int GETVERIFYCODE_FINSH = 0x000C;
	
	//验证邮箱开始
	public static final int VALIVERCODE_STRAT = 0x000D;
	
	//验证邮箱结束
	public static final int VALIVERCODE_FINSH = 0x000E;
	
	//重置开始
	public static final int RESET_START = 0x000F;
	
	//重置结束
	public static final int RESET_FINSH = 0x0010;
}
