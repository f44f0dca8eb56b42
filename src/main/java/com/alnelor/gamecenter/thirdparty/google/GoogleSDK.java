/*
 * Static entry points for Google sign-in and Google Play purchases. The activity, callback,
 * GooglePay instance and sign-in client are shared across calls. login stores the activity and
 * callback, then starts the sign-in activity. The host must forward onActivityResult:
 * RequestCode.GOOGLE_LOGIN results become an account reported to the callback, and
 * RequestCode.GOOGLE_PAY results go to the current GooglePay. pay checks Play services
 * availability and starts a new GooglePay on the main thread. onStart re-reports an already
 * signed-in account, and onDestroy tears down the current purchase.
 */
package com.alnelor.gamecenter.thirdparty.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.alnelor.gamecenter.bean.OrderInfo;
import com.alnelor.gamecenter.callback.EventCallback;
import com.alnelor.gamecenter.constants.RequestCode;
import com.alnelor.gamecenter.enums.ErrorCode;
import com.alnelor.gamecenter.utils.Logger;
import com.alnelor.gamecenter.utils.SnackbarUtil;
import com.alnelor.gamecenter.utils.StringUtil;

public class GoogleSDK
{
    private static final String TAG = "GoogleSDK";

    /**
     * Set by the most recent login, and read later by onStart and by the result handlers.
     */
    private static Activity mActivity;
    private static EventCallback mCallback;
    private static GooglePay mGooglePay;
    private static GoogleSignInClient mGoogleSignInClient;

    /**
     * A null activity returns before the callback is stored, so no login result is delivered.
     */
    public static void login(Activity activity, EventCallback callback)
    {
        if (activity == null)
        {
            Logger.error(TAG,"Login failed. Context is null.");
            return;
        }

        mActivity = activity;
        mCallback = callback;

        signIn();
    }

    /**
     * Works only after login has created the client. The sign-out task's outcome is not observed,
     * so the success log does not confirm it.
     */
    public static void logout()
    {
        if (mGoogleSignInClient == null)
        {
            Logger.error(TAG,"Logout failed. GoogleSignInClient is null.");
            return;
        }

        mGoogleSignInClient.signOut();
        Logger.debug(TAG,"Logout Successful.");
    }

    public static void pay(final Activity activity, final OrderInfo orderInfo)
    {
        if (activity == null)
        {
            Logger.error(TAG, "Purchase failed. Context is null.");
            return;
        }

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(activity);

        // When services are unavailable, only a message with the availability code is shown; no
        // pay result is dispatched.
        if (code != ConnectionResult.SUCCESS)
        {
            SnackbarUtil.show(activity, "Google Play Services are not available. Code:" + code);
        }
        else
        {
            // The GooglePay is created and started on the main thread whatever the calling thread.
            // mGooglePay is replaced only when the posted task runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mGooglePay = new GooglePay(activity);
                    mGooglePay.pay(orderInfo);
                }
            });
        }
    }

    /**
     * Returns true only when a purchase result was handled by GooglePay; the login branch always
     * returns false.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean result = false;

        Logger.debug(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);

        if (requestCode == RequestCode.GOOGLE_LOGIN)
        {
            // With no result data, the callback gets FAIL with empty id, name and email.
            if (data == null)
            {
                Logger.error(TAG, "Login failed. Data is null.");
                if (mCallback != null)
                {
                    mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Google", "", "");
                }
            }
            else
            {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        }
        else if (requestCode == RequestCode.GOOGLE_PAY && mGooglePay != null)
        {
            result = mGooglePay.onActivityResult(requestCode, resultCode, data);
        }

        return result;
    }

    /**
     * Does nothing until login has stored an activity. After that it reports the cached account
     * through the stored callback again.
     */
    public static void onStart()
    {
        if (mActivity == null)
        {
            return;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);
        getAccountResult(account);
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.

    }

    public static void onDestroy()
    {
        if (mGooglePay != null)
        {
            mGooglePay.onDestroy();
        }
    }

    /**
     * Requests the email address on top of the default sign-in scopes, and launches with
     * RequestCode.GOOGLE_LOGIN so onActivityResult can route the result.
     */
    private static void signIn()
    {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        Logger.debug(TAG, "Init Successful.");

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, RequestCode.GOOGLE_LOGIN);
    }

    /**
     * getResult throws ApiException when sign-in did not succeed; that path reports FAIL through
     * getAccountFailed.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            getAccountResult(account);
        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.error(TAG, "Handle sign in result failed. Code:" + e.getStatusCode());
            getAccountFailed(e);
        }
    }

    /**
     * A null account only logs and sends no callback, so onStart with nobody signed in reports
     * nothing.
     */
    private static void getAccountResult(GoogleSignInAccount account)
    {
        if (account == null)
        {
            Logger.error(TAG, "Get account info failed. Account is null.");
            return;
        }

        try
        {
            String id = account.getId();
            String name = account.getDisplayName();
            String email = account.getEmail();

            Logger.debug(TAG, "Login successful, id:" + id + ", name:" + name + ", email:" + email);

            if (mCallback != null)
            {
                // The id and display name are required, but the email may be empty. For example,
                // id "123" with an empty name yields FAIL.
                if (StringUtil.isEmpty(id) || StringUtil.isEmpty(name))
                {
                    mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Google", "", "");
                }
                else
                {
                    mCallback.onThirdLoginCallback(
                            ErrorCode.SUCCESS,
                            id,
                            "Google",
                            name,
                            email);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(TAG, "Get account info failed.");
            getAccountFailed(e);
        }
    }

    /**
     * Sends the same FAIL result as the other failure paths: empty id, name and email, with
     * "Google" as the platform.
     */
    private static void getAccountFailed(Exception e)
    {
        e.printStackTrace();

        if (mCallback != null)
        {
            mCallback.onThirdLoginCallback(ErrorCode.FAIL, "", "Google", "", "");
        }
    }
}
