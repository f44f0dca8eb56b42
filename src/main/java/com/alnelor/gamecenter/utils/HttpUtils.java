/*
 * Sends GET requests and form-encoded POST requests through android-async-http, picking the client
 * for each call from the current thread.
 */
package com.alnelor.gamecenter.utils;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * http 协议工具类
 */
public class HttpUtils {

	private final static String TAG = "HttpUtils";
	
	public static AsyncHttpClient syncHttpClient = new SyncHttpClient();
	public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler responseHandler) {
		getClient().get(context, url, params, responseHandler);
	}

	public static void post(Context context, String url, HttpEntity entity, TextHttpResponseHandler responseHandler) {
		try {
			// The POST body is logged in full before sending; a parse or read error is printed and
			// the request still goes out.
			Logger.debug(TAG, url + "----" + EntityUtils.toString(entity));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		getClient().post(context, url, entity, "application/x-www-form-urlencoded" ,responseHandler);
	}
	
	private static AsyncHttpClient getClient(){  
        // 当前线程没有 Looper 时使用同步客户端  
        if(Looper.myLooper() == null){  
            return syncHttpClient;  
        }  
        return asyncHttpClient;  
	}  
	
}
