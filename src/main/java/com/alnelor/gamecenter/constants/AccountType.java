/*
 * Integer codes for the login account kinds: guest, email, Facebook and Google.
 */
package com.alnelor.gamecenter.constants;

public class AccountType {
	public static final int GUEST = 0;
	public static final int EMAIL = 1;
	public static final int FACEBOOK = 2;
	public static final int GOOGLE = 3;
}
