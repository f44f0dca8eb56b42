/*
 * Receives the outcome of an HttpHelper request: onSuccess gets the response body text and
 * onFailure gets the error message.
 */
package com.alnelor.sdk.hid;

interface HttpCallback {
    void onSuccess(String response);
    void onFailure(String msg);
}
