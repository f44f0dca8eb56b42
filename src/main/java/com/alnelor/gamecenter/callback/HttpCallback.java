/*
 * HTTP result callback with no-op defaults; onSuccess gets the raw response text that callers
 * parse, onFailure an error string.
 */
package com.alnelor.gamecenter.callback;

public class HttpCallback {
	
	public void onSuccess(String ret){}
	

	public void onFailure(String error) {};
	
}
