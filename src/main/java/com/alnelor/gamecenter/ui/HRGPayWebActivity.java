/*
 * Loads a payment page in a WebView with JavaScript enabled and keeps link navigation inside the
 * same WebView. Loads that hit an SSL error are cancelled and a toast is shown. Back is ignored,
 * so the close button is the only exit. Closing asks PurchaseBehavior.getPayState about the order
 * using the server, role and order ids from the intent extras, reports the outcome through
 * EventDispatcher.payResult, and finishes without waiting for the answer.
 */
package com.alnelor.gamecenter.ui;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alnelor.gamecenter.behavior.EventDispatcher;
import com.alnelor.gamecenter.behavior.PurchaseBehavior;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.utils.ResUtil;
import com.alnelor.gamecenter.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 支付网页
 *
 */
public class HRGPayWebActivity extends HRGBaseActivity {

    private ImageView ivPayWebClose;
    private WebView wvPayWebContent;

    private String serverId;
    private String roleId;
    private String orderId;

    private View.OnClickListener close = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PurchaseBehavior.getPayState(serverId, roleId, orderId, new EventCallback() {
                @Override
                public void onGetPayStateVail(ErrorCode errorCode, String msg) {
                    if (errorCode == ErrorCode.SUCCESS) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(msg);
                            // An order_status of 0 is reported as SUCCESS; 1 and every other value
                            // are reported as FAIL.
                            int status = jsonObject.getJSONObject("data").getInt("order_status");
                            if (status == 0) {
                                EventDispatcher.getInstance().payResult(ErrorCode.SUCCESS);
                            } else if (status == 1) {
                                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                            } else {
                                EventDispatcher.getInstance().payResult(ErrorCode.FAIL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // finish is called right after the request is issued, so the activity closes whether
            // or not the state answer has arrived.
            finish();
        }
    };

    @Override
    public void onBackPressed() {

    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "hrg_activity_pay_web"));
        // Assumes the extras set by HRGPayMethodActivity are present; getExtras returns null
        // without them.
        String url = this.getIntent().getExtras().getString("url");
        serverId = this.getIntent().getExtras().getString("serverId");
        roleId = this.getIntent().getExtras().getString("roleId");
        orderId = this.getIntent().getExtras().getString("orderId");
        ivPayWebClose = findViewById(ResUtil.getId(this, "iv_payweb_close"));
        ivPayWebClose.setOnClickListener(close);
        wvPayWebContent = findViewById(ResUtil.getId(this, "wv_payweb_content"));
        WebSettings webSettings = wvPayWebContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvPayWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 跳转链接继续在当前 WebView 中加载
                view.loadUrl(url);
                // Returning true after calling loadUrl means every followed link, of any scheme,
                // is loaded in this same WebView.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The load is cancelled so a page with an invalid certificate is never shown, and
                // the user is told why.
                handler.cancel();
                ToastUtil.showWithResName(HRGPayWebActivity.this, "hrg_pay_ssl_cert_invalid");
            }
        });
        wvPayWebContent.loadUrl(url);
    }
}
