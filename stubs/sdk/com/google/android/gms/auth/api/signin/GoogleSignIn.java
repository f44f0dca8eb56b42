// Stand-in for Google Play services' sign-in. The sign-in screen (played by a run or test)
// returns the account in its result intent's extras; a result with no account id fails with the
// status extra, or 12501 (cancelled). The last account is kept until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** Request extra: whether the email is asked for (boolean). */
    public static final String EXTRA_REQUEST_EMAIL = "google.request_email";
    /** Result extras: the account, or a failure status (int). */
    public static final String EXTRA_ID = "google.id";
    public static final String EXTRA_DISPLAY_NAME = "google.display_name";
    public static final String EXTRA_EMAIL = "google.email";
    public static final String EXTRA_STATUS = "google.status";
    public static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data.getStringExtra(EXTRA_ID);
        if (id == null || id.isEmpty()) {
            return new Task<>(null, new ApiException(data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED)));
        }
        lastAccount = new GoogleSignInAccount(id, data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL));
        return new Task<>(lastAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
