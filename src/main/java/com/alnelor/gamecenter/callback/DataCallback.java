/*
 * Single-method callback that receives an ErrorCode along with an untyped result object.
 */
package com.alnelor.gamecenter.callback;

import com.alnelor.gamecenter.enums.ErrorCode;

public interface DataCallback {
	
	void onResult(ErrorCode errorCode, Object data);
	
}
