/*
 * Result codes passed through CallbackUtil to the game's IResponseCallback, with one thousand
 * block per operation. In every block 0 ends success and 9 ends the Exception code; the middle
 * codes differ, e.g. 2001 is LoginCancel but 5001 is LogoutFail. Exit is 4xxx and logout 5xxx, the
 * reverse of EventCode's 5 and 4.
 */
package com.alnelor.channelsdk;

public class ResultCode {

	// Result codes passed to IResponseCallback

	//  Initialize
	public static final int InitSuccess = 1000;	
		
	public static final int InitFail = 1001;	

	public static final int InitException = 1009;
	
	//  Login	
	public static final int LoginSuccess = 2000;	

	public static final int LoginCancel = 2001;	
	
	public static final int LoginFail = 2002;	
	
	public static final int LoginException = 2009;
	
	//  Purchase	
	public static final int PurchaseSuccess = 3000;	

	public static final int PurchaseCancel = 3001;	
	
	public static final int PurchaseFail = 3002;	

	public static final int PurchaseException = 3009;
	
	// ExitGame
	public static final int ExitSuccess = 4000;	
	
	public static final int ExitCancel = 4001;	
	
	public static final int ExitFail = 4002;
	
	public static final int ExitException = 4009;

	// Logout
	public static final int LogoutSuccess = 5000;	
	
	public static final int LogoutFail = 5001;
	
	public static final int LogoutException = 5009;
}
