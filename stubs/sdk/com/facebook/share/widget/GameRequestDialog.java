// Stand-in for the Facebook SDK: the game request dialog opens the Facebook app's request screen
// for result; the result names the friends asked.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64208;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    /** Request extra: the request (text). */
    public static final String EXTRA_CONTENT = "facebook.content";
    /** Result extra: the recipients' user ids (string list). */
    public static final String EXTRA_RECIPIENTS = "facebook.request_recipients";

    public static class Result {
        private final List<String> recipients;

        private Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            List<String> recipients = data.getStringArrayListExtra(EXTRA_RECIPIENTS);
            return new Result(recipients == null ? new ArrayList<String>() : recipients);
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST).putExtra(EXTRA_CONTENT, content.toString()),
                REQUEST_CODE);
    }
}
