/*
 * Sends form-encoded POST requests through one lazily created asynchronous client and passes the
 * text reply to an HttpCallback. A static initializer picks the API and H5 base URLs once, when
 * the class loads, from the numeric game id. Ids 1 to 1000000 keep production; any other id
 * switches both to sandbox and shows a warning toast. Subclasses build endpoint strings from URL
 * and URL_H5 in their own static fields. That works because Java initializes this class before any
 * subclass.
 */
package com.alnelor.gamecenter.http;

import com.alnelor.gamecenter.callback.HttpCallback;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.ManifestUtil;
import com.alnelor.gamecenter.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class BaseHttpHelper {
    private static final String TAG = "BaseHttpHelper";

    private static final String URL_SANDBOX  = "https://testapi.game-sdk.example/";
    private static final String URL_PRODUCTION  = "https://api.game-sdk.example/v3/";
    // 充值地址
    private static final String URL_SANBOX_H5 = "https://test.game-sdk.example/";
    private static final String URL_PRODUCTION_H5 = "https://game-sdk.example/";

    // 请求的域名
    protected static String URL = URL_PRODUCTION;
    protected static String URL_H5 = URL_PRODUCTION_H5;

    static {
        // parseInt throws if GAME_ID is not a decimal integer, and that exception makes loading
        // this class fail.
        int id = Integer.parseInt(ManifestUtil.GAME_ID);
        // For example, id 0 or 1000001 selects the sandbox, while id 1 or 1000000 stays on
        // production.
        if (id >0 && id <= 1000000) {  // id 在这个范围内的是正式环境
            Logger.info(TAG, "This is the production environment!");
        } else {
            URL = URL_SANDBOX;
            URL_H5 = URL_SANBOX_H5;
            ToastUtil.showWithMsg("Caution:This is the test environment!");
        }
    }

    /**
     * Created on the first post and reused by every later request.
     */
    private static AsyncHttpClient client;
    public static void post(String api, Map<String, Object> paramsMap, final HttpCallback callback) {
        // With no callback the request is not sent at all.
        if (callback == null) {
            return;
        }
        if (client == null) {
            client = new AsyncHttpClient();
        }
        try {
            RequestParams params = new RequestParams();
            // paramsMap must not be null; a null map throws here, and the catch below reports it
            // as a failure.
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            // Asynchronous: this returns at once, and the handler runs later with the body decoded
            // as text.
            client.post(api, params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    callback.onSuccess(responseString);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.onFailure(responseString);
                    Logger.error(TAG, String.format("onFailure, code:%d, error:%s", statusCode, responseString));
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "post exception");
            // Only exceptions raised while building or starting the request reach here; HTTP and
            // network failures arrive through onFailure instead.
            callback.onFailure("post exception");
            e.printStackTrace();
        }
    }
}
