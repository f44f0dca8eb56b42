/*
 * Pulls fields out of server JSON replies with org.json and maps the "data" object to beans with
 * Gson. Each helper catches parse failures and returns a fallback instead of throwing, so callers
 * must check for it: null for decode and the bean parsers, "" for strings, -1 for ints and
 * ErrorCode.FAIL for the code.
 */
package com.alnelor.gamecenter.utils;

import com.google.gson.Gson;
import com.alnelor.gamecenter.bean.HRGUser;
import com.alnelor.gamecenter.bean.OrderRecordBean;
import com.alnelor.gamecenter.enums.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json formatting and Parsing tool
 */
public class JsonHelper {
	
	public static JSONObject decode(String text) {
        JSONObject jsonObj =null;
        try {
            jsonObj = new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
	
    public static String GetStringElement(JSONObject object,String key)
    {
        // A missing key leaves the "" fallback; org.json's getString also turns numbers and
        // booleans into text.
        String value=""; 
        try {
            value =object.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
	
    public static int GetIntElement(JSONObject object,String key) 
    { 
    	// A fallback of -1 cannot be told apart from a real -1 in the reply.
    	int value= -1; 
        try { 
            value =object.getInt(key); 
        } catch (JSONException e) { 
            e.printStackTrace(); 
        } 
        return value; 
    } 
    
    public static ErrorCode getCode(String response) {
    	ErrorCode code = ErrorCode.FAIL;
        try {
            JSONObject jsonObj = new JSONObject(response);
            // Any failure, including a missing "code" key or an exception from ErrorCode.valueOf,
            // leaves FAIL.
            code = ErrorCode.valueOf(jsonObj.getInt("code"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    
    public static String getData(String response) {
    	String data = "";
        try {
            JSONObject jsonObj = new JSONObject(response);
            data = jsonObj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    public static String getMsg(String response) {
    	String msg = "";
    	try {
            JSONObject jsonObj = new JSONObject(response);
            msg = jsonObj.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
    
    public static HRGUser getUserBean(String response) {
        HRGUser userBean = null;
        try {
            JSONObject jsonObj = new JSONObject(response);
            Gson gson = new Gson();
            // The "data" object is turned back into a string so Gson can map its fields onto
            // HRGUser; a missing or non-object "data" yields null.
            userBean = gson.fromJson(jsonObj.getJSONObject("data").toString(), HRGUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }
    
    public static OrderRecordBean getOrderRecordBean(String response) {
    	OrderRecordBean orderRecordBean = null;
    	try {
            JSONObject jsonObj = new JSONObject(response);
            Gson gson = new Gson();
            orderRecordBean = gson.fromJson(jsonObj.getJSONObject("data").toString(), OrderRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderRecordBean;
    }

}
