// Stand-in for the Facebook SDK: login opens the Facebook app's login screen for result; its
// result extras name the user, who becomes the current token's user.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** Login request extra: the permissions asked for (string list). */
    public static final String EXTRA_PERMISSIONS = "facebook.permissions";
    /** Result extras: the user (id required), and the token's lifetime in seconds (default 60 days). */
    public static final String EXTRA_USER_ID = "facebook.user_id";
    public static final String EXTRA_NAME = "facebook.name";
    public static final String EXTRA_EMAIL = "facebook.email";
    public static final String EXTRA_EXPIRES_IN = "facebook.expires_in";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            String userId = data.getStringExtra(EXTRA_USER_ID);
            if (userId == null || userId.isEmpty()) {
                throw new FacebookException("Login result has no user");
            }
            long expiresIn = data.getLongExtra(EXTRA_EXPIRES_IN, 60L * 24 * 3600);
            AccessToken token = new AccessToken(userId, data.getStringExtra(EXTRA_NAME),
                    data.getStringExtra(EXTRA_EMAIL), new Date(System.currentTimeMillis() + expiresIn * 1000));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
