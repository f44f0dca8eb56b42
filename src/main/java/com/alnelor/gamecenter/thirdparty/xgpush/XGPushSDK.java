/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.alnelor.gamecenter.thirdparty.xgpush;

public class XGPushSDK {
}
