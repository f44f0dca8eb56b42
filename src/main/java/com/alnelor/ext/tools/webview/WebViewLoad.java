/*
 * Hosts a full-screen WebView activity that loads the URL given in the "webUrl" intent extra and
 * keeps the page and native code talking both ways. onCreate finds its views by resource name
 * through ResUtil, configures the WebView in loadWeb, then loads the URL. Native events from the
 * lifecycle, the back key, the buttons and the soft keyboard are pushed to the page through
 * sendInfoToJs, which calls the page's getDataByNative function. The page reaches native code
 * through the injectedObject bridge. URLs that carry a webview= parameter are intercepted and
 * dispatched by getWebContentType instead of loaded, and MyWebChromeClient moves HTML5 fullscreen
 * video into a black holder on the decor view and back.
 */
package com.alnelor.ext.tools.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnelor.gamecenter.utils.ResUtil;

import org.json.JSONObject;

public class WebViewLoad extends Activity implements OnClickListener {
    /**
     * Its background switches between the "back" and "backgray" drawables to show whether the
     * WebView has history.
     */
    ImageView btn_goBack;
    ImageView btn_close;
    WebView webView;
    MyWebChromeClient myWebChromeClient;
    FrameLayout frameLayout;
    RelativeLayout parentLayout;
    /* 网络视频 */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * requestWindowFeature must come before setContentView. The views are resolved by name, so the
     * layout needs the ids wv_frameLayout, wv_parentLayout, goback_btn, close_btn and wv_webview.
     * A missing id resolves to 0, findViewById then returns null, and the setOnClickListener calls
     * throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(ResUtil.getLayoutId(this, "webview"));
        frameLayout = findViewById(ResUtil.getId(this, "wv_frameLayout"));
        parentLayout = findViewById(ResUtil.getId(this, "wv_parentLayout"));
        btn_goBack = findViewById(ResUtil.getId(this, "goback_btn"));
        btn_goBack.setOnClickListener(this);
        btn_close = findViewById(ResUtil.getId(this, "close_btn"));
        btn_close.setOnClickListener(this);

        Intent intent = this.getIntent();
        String webUrl = intent.getStringExtra("webUrl");
        webView = findViewById(ResUtil.getId(this, "wv_webview"));
        // loadWeb runs before loadUrl, so the first page already has JavaScript, the
        // injectedObject bridge and both clients in place.
        loadWeb();
        hideBottomMenu();
        webView.loadUrl(webUrl);

        // Both keyboard callbacks hide the system bars again and forward the ratio to the page
        // with three decimals. For example, 0.41237 becomes "0.412" and is sent as ext with state
        // "0".
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(double heightRatio) {
                hideBottomMenu();
                Log.d("keyBoardShow", "heightRatio = " + String.format("%.3f", heightRatio));
                sendInfoToJs("onKeyboardShow", "0", String.format("%.3f", heightRatio));
            }

            @Override
            public void keyBoardHide(double heightRatio) {
                hideBottomMenu();
                Log.d("keyBoardHide", "heightRatio = " + String.format("%.3f", heightRatio));
                sendInfoToJs("onKeyboardHide", "0", String.format("%.3f", heightRatio));
            }
        });
    }

    /**
     * 加载web页面
     */
    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void loadWeb() {
        // Runs once, before any page loads. It enables the JavaScript that both the bridge and
        // sendInfoToJs depend on, registers JsObject under "injectedObject" (the same text
        // JsObject.toString returns), and installs the chrome and view clients.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 允许JS自动打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        // 页面按概览模式加载
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode on, a wide viewport lets pages with a viewport meta tag use it, and
        // other pages are zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        // 设置不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new JsObject(this, webView), "injectedObject");

        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // URLs with a webview= parameter are commands for native code and are never loaded
                // in the WebView. For example, "page?webview=open_video&id=3" hands the whole URL
                // to an ACTION_VIEW intent, and any other type is ignored.
                if (url.contains("webview=")) {

                    String type = getWebContentType(url);
                    switch(type) {
                        case "open_video":
                            Uri videoUri = Uri.parse(url);
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW, videoUri);
                            startActivity(videoIntent);
                            break;
                        default:
                            break;
                    }
                } else {
                    view.loadUrl(url);
                }

                // Returning true for every URL means the WebView never navigates on its own;
                // ordinary links are loaded explicitly in the else branch.
                return true;
            }

            // 加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Refreshes the back icon after each finished load, because a new page can change
                // the history.
                if (webView.canGoBack()) {
                    btn_goBack.setBackground(ResUtil.getDrawable(WebViewLoad.this, "back"));
                } else {
                    btn_goBack.setBackground(ResUtil.getDrawable(WebViewLoad.this, "backgray"));
                }
            }

            /**
             * 证书错误时取消加载并提示用户
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load instead of continuing past the certificate
                // error, and a long toast shows the wv_error_ssl_alert_message string.
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                Toast.makeText(WebViewLoad.this, ResUtil.getString(WebViewLoad.this, "wv_error_ssl_alert_message"), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the value of the first webview= parameter, or "" when the URL is null or lacks one.
     * With "p?webview=open_video&x=1", fromKey is "webview=open_video&x=1" and ampIndex is 18, so
     * the substring from index+8 to index+18 is "open_video". With no following &, the key is
     * instead stripped from fromKey.
     */
    public String getWebContentType(String url) {

        String type = "";
        String key = "webview=";
        if (url != null && url.contains(key)) {
            int index = url.indexOf(key);
            String fromKey = url.substring(index);
            int ampIndex = fromKey.indexOf("&");
            if (ampIndex < 0) {
                type = fromKey.replace(key, "");
            } else {
                type = url.substring(index + key.length(), index + ampIndex);
            }
        }
        return type;
    }

    /**
     * Posts to the UI thread because evaluateJavascript must run there; when the caller is already
     * on that thread, runOnUiThread runs the block at once. The page receives one JSON string, so
     * sendInfoToJs("onPause","0","") evaluates
     * getDataByNative('{"type":"onPause","state":"0","ext":""}'). Every caller here passes state
     * "0".
     */
    public void sendInfoToJs(final String type, final String state, final String ext) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                JSONObject jsonObj = new JSONObject();

                try {
                    jsonObj.put("type", type);
                    jsonObj.put("state", state);
                    jsonObj.put("ext", ext);
                } catch (Exception e) {
                    Log.d("sendInfoToJs", e.toString());
                }

                Log.d("sendInfoToJs", jsonObj.toString());

                webView.evaluateJavascript("getDataByNative('" + jsonObj.toString() + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        // The value the page function returns arrives here as a JSON-encoded
                        // string.
                        Log.d("sendInfoToJs", "type = " + type + " result = " + result);
                        switch(type) {
                            case "onClose":
                                if (result != null && result.contains("SUCCESS")) {
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * 返回键的监听函数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the page is first told onKeyBack. Then the WebView steps back if it has
        // history, and the icon is updated from the history that remains. With no history the
        // method returns false and does not call super.onKeyDown; other keys take the default
        // path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            sendInfoToJs("onKeyBack", "0", "");
            if (webView.canGoBack()) {
                webView.goBack();
                if (webView.canGoBack()) {
                    btn_goBack.setBackground(ResUtil.getDrawable(this, "back"));
                } else {
                    btn_goBack.setBackground(ResUtil.getDrawable(this, "backgray"));
                }
                return true;
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * FULLSCREEN is passed as the mask, so hiding sets that bit (flag = FULLSCREEN) and showing
     * clears it (flag = 0). Other window flags are left untouched.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Landscape swaps FORCE_NOT_FULLSCREEN for FULLSCREEN and portrait does the reverse. Any other
     * orientation value leaves the flags as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

        }
    }

    /**
     * The onPause message is issued to the page before the WebView itself pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendInfoToJs("onPause", "0", "");
        webView.onPause();
    }

    /**
     * The WebView resumes after the page is sent onResume, and the bars are hidden again, as they
     * also are at creation and on keyboard changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        sendInfoToJs("onResume", "0", "");
        webView.onResume();
        hideBottomMenu();
    }

    /**
     * onDestroy runs on the UI thread, so sendInfoToJs issues the onDestroy script immediately,
     * before webView.destroy() releases the WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sendInfoToJs("onDestroy", "0", "");
        webView.destroy();
    }

    /**
     * 隐藏底部按钮栏
     */
    protected void hideBottomMenu() {
        // 按系统版本选择隐藏方式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // API 12 to 18 hide only the navigation bar. API 19 and up use sticky immersive mode,
            // which hides both bars and brings them back briefly on a swipe. API 11 and below are
            // left unchanged.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // full screen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * button 按钮点击响应
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // The back button acts only when history exists and mirrors onKeyDown, but it sends
        // onBack. The close button only sends onClose; the activity is finished by
        // JsObject.closeView when the page calls it.
        if (v == btn_goBack && webView.canGoBack()) {
            sendInfoToJs("onBack", "0", "");
            webView.goBack();
            if (webView.canGoBack()) {
                btn_goBack.setBackground(ResUtil.getDrawable(this, "back"));
            } else {
                btn_goBack.setBackground(ResUtil.getDrawable(this, "backgray"));
            }
        } else if (v == btn_close) {
            sendInfoToJs("onClose", "0", "");
        }
    }

    /**
     * Black container for fullscreen video whose onTouchEvent consumes touches its children leave
     * unhandled, so they do not reach the views beneath it on the decor view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Tracks at most one fullscreen custom view. A non-null mCustomView means video is in
     * fullscreen, and the saved callback must be notified when that view is hidden.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private FrameLayout fullScreenContainer;
        private CustomViewCallback mCustomViewCallback;
        /**
         * 视频加载过程中显示的占位视图
         */
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame, so nothing is drawn while the video loads.
            FrameLayout frameLayout = new FrameLayout(WebViewLoad.this);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        // 显示视频时的回调
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while a view is already showing is refused at once through its own
            // callback. Otherwise the view goes into a FullscreenHolder added over the whole decor
            // view, and the status bar is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            fullScreenContainer = new FullscreenHolder(WebViewLoad.this);
            fullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(fullScreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setStatusBarVisibility(false);
            mCustomViewCallback = callback;
        }

        // 视频播放退出全屏会被回调
        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView only while a view is showing: the status bar returns, the
            // holder is removed, the state is cleared, and then the saved callback is notified.
            // With nothing showing, the call only makes the WebView visible.
            webView.setVisibility(View.VISIBLE);
            // 是视频全屏播放状态
            if (mCustomView != null) {
                setStatusBarVisibility(true);
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(fullScreenContainer);
                fullScreenContainer = null;
                mCustomView = null;
                mCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
                super.onHideCustomView();
            }

        }
    }

}
