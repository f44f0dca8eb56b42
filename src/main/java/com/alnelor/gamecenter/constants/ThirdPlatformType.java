/*
 * String names for the supported third-party platforms, Facebook and Google.
 */
package com.alnelor.gamecenter.constants;

public class ThirdPlatformType {
	public static final String FACEBOOK = "Facebook";
	public static final String GOOGLE = "Google";
}
