/*
 * Result codes carrying the server's integer values. toString returns that integer as text, and a
 * static map keyed by that text turns an integer back into a constant.
 */
package com.alnelor.gamecenter.enums;

import java.util.HashMap;
import java.util.Map;

public enum ErrorCode {
	SUCCESS(0), 
	FAIL(-1), 
	NOT_SUPPORT_POST (-3), 
	INT_ERROR(-4),
	SIGN_ERROR(-5),
	INFO_ALREADY_EXIST(-7),
	ILLEGAL_REQUEST(-9),
	CONTENT_EMPTY(-10),
	PARAMS_EXIST_NULL (-13),
	APPID_NOT_EXIST(-14),
	APPID_DISABLED(-15),
	EMAIL_ALREADY_EXIST(-200),
	REGISTER_FAIL(-201),
	EMAIL_NOT_EXIST(-202),
	OLD_PWD_INCORRECT(-203),
	USER_DISABLED (-204),
	USER_NOT_EXIST(-206),
	VERIFY_CODE_NOT_EXIST(-207),
	VERIFY_CODE_INCORRECT(-209),
	VERIFY_CODE_INVALID_FORMAT(-210),
	UID_AND_EMAIL_NOT_MATCH(-211),
	LANGUAGE_TYPE_NOT_EXIST(-212),
	EMAIL_INVAILD_FORMAT(-213),
	EMAIL_BEYOND_LENGTH(-214),
	USER_ID_BEYOND_LENGTH(-215),
	EMAIL_ALREADY_BIND(-216),
	USER_NOT_BIND(-218),
	EMAIL_SENT_BEYOND_TIMES(-219),
	PRODUCT_NOT_EXIST(-300),
	ORDER_INSERT_FAIL(-310);	
	
	private int value;
	/**
	 * Keyed by toString(), which is the integer as text; for example "-5" maps to SIGN_ERROR.
	 */
	private static final Map<String, ErrorCode> stringToErrorCode = new HashMap<String, ErrorCode>();
    static {
        for (ErrorCode error : values()) {
        	stringToErrorCode.put(error.toString(), error);
        }
    }
    
    ErrorCode(int value) { 
    	this.value=value; 
    }
    public int getValue() { 
    	return value; 
    }
    /**
     * Converts the int to text and looks it up, so valueOf(-209) returns VERIFY_CODE_INCORRECT,
     * while an integer with no constant, such as -2, returns null.
     */
    public static ErrorCode valueOf(int value) {  
        return stringToErrorCode.get(String.valueOf(value));  
    } 
    
    /**
     * With this override, name() still gives the constant's name, but string concatenation and
     * logging show the number.
     */
    @Override
    public String toString() {
    	return String.valueOf(value);
    }
}
