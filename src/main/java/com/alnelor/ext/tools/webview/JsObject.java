/*
 * Bridge object that WebViewLoad registers as injectedObject, so its annotated methods let the
 * loaded page close the WebView screen.
 */
package com.alnelor.ext.tools.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JsObject {

    private Activity mActivity;
    private WebView mWebView;

    public JsObject(Activity activity,WebView webView ) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * JS 调用 closeView 方法, 销毁WebView并关闭页面
     */
    @JavascriptInterface
    public void closeView() {
        // Bridge calls arrive off the UI thread, so teardown is posted to the UI thread: views are
        // removed, the WebView is destroyed, then the activity finishes.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.removeAllViews();
                mWebView.destroy();
                mActivity.finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public String toString() {
        return "injectedObject";
    }
}
