/*
 * String values for the type of a verification-code request: binding an email or a forgotten
 * password.
 */
package com.alnelor.gamecenter.constants;

public class VerifyCodeType {
	public static final String BIND_EMAIL = "bindEmail";
	public static final String FORGET_PASSWORD ="forgetPassword";
}
