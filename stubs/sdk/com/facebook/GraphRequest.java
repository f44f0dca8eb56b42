// Stand-in for the Facebook SDK: the "me" request, answered from the token's own user on the
// main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::answer);
    }

    /**
     * Answers from the token's own fields instead of calling the Graph API, so any field other
     * than id, name and email is dropped.
     */
    private void answer() {
        if (token == null || token.isExpired()) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("An active access token is required")));
            return;
        }
        Map<String, String> user = new HashMap<>();
        user.put("id", token.userId);
        user.put("name", token.name);
        user.put("email", token.email);
        Map<String, String> me = new HashMap<>();
        for (String field : parameters.getString("fields", "id,name").split(",")) {
            String value = user.get(field.trim());
            if (value != null) {
                me.put(field.trim(), value);
            }
        }
        callback.onCompleted(new JSONObject(me), new GraphResponse(null));
    }
}
