/*
 * Static helpers that send a JSON POST or a query-string GET through one AsyncHttpClient, created
 * on first use and shared by both methods, and relay the text outcome to an optional HttpCallback.
 * Requests run asynchronously, so each method returns before its callback fires. A null context
 * stops a call before any request is made, and no callback is invoked.
 */
package com.alnelor.sdk.hid;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpHelper {

    private static final String TAG = "HttpHelper";
    /**
     * Created on first use by post or get and reused by every later request.
     */
    private static AsyncHttpClient client = null;

    public static void post(Context context, String url, String jsonParams, final HttpCallback callback) {

        if (null == context) {
            Logger.info(TAG, "post request fail, context is null");
            return;
        }

        if (null == client) {
            client = new AsyncHttpClient();
        }

        Logger.debug(TAG, "post url:" + url);
        Logger.debug(TAG, "post params:" + jsonParams);

        try {
            // The JSON text is encoded as UTF-8 and sent as the body with content type
            // application/json.
            StringEntity entity = new StringEntity(jsonParams, "UTF-8");
            client.post(context, url, entity, "application/json", new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    Logger.debug(TAG, String.format("post request success, code:%d, response:%s", statusCode, response));
                    // A null callback is allowed; the response is then only logged.
                    if (null != callback) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable e) {
                    Logger.info(TAG, String.format("post request fail, code:%d, msg:%s", statusCode, errMsg));
                    if (null != e) {
                        e.printStackTrace();
                    }

                    if (null != callback) {
                        callback.onFailure(errMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void get(Context context, String url, Map<String, Object> mapParams, final HttpCallback callback) {

        if (null == context) {
            Logger.info(TAG, "get request fail, context is null");
            return;
        }

        if (null == client) {
            client = new AsyncHttpClient();
        }

        RequestParams params = new RequestParams();
        // Each map entry becomes a query parameter, with values passed to RequestParams.put as
        // Object.
        for (Map.Entry<String, Object> entry : mapParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        Logger.debug(TAG, "get url:" + url);
        Logger.debug(TAG, "get params:" + params.toString());

        client.get(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(TAG, String.format("get request success, code:%d, response:%s", statusCode, response));
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable e) {
                Logger.info(TAG, String.format("get request fail, code:%d, msg:%s", statusCode, errMsg));
                // Failure details are logged and printed, then only the message text is passed on
                // to the caller.
                e.printStackTrace();
                if (null != callback) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }
}
