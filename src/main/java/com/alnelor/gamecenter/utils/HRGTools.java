/*
 * Launches external apps from an activity: a mail composer addressed to the configured support
 * email, and a browser on the configured website URL, both read from SDKConfig. Each path skips an
 * empty address, then checks canResolveIntent before startActivity, because starting an intent
 * that no installed app handles would throw.
 */
package com.alnelor.gamecenter.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alnelor.gamecenter.bean.SDKConfig;

/**
 * HRG 工具类
 */
public class HRGTools {

    private static final String TAG = "HRGTools";

    /**
     * Send an email to support
     */
    public static void contactCustomerService(final Activity activity) {
        // Assumes SDKConfig already holds loaded config data; the address goes to sendEmail, which
        // does the empty check.
        String email = SDKConfig.getInstance().getConfig().getData().getSupport_email();
        sendEmail(activity, email);
    }

    /**
     * Open official website in default browser
     */
    public static void openOfficalWebsite(Activity activity) {
        String url = SDKConfig.getInstance().getConfig().getData().getWebsite_url();
        openBrowser(activity, url);
    }
    /**
     * Send an email
     */
    public static void sendEmail(final Activity activity, final String email) {
        if (StringUtil.isEmpty(email)) {
            Logger.error(TAG, "send email fail, email is empty");
            return;
        } else {
            // ACTION_SENDTO with a mailto URI targets only email apps; when none is installed the
            // user sees a snackbar, whereas openBrowser only logs.
            Intent intent =  new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            if (!canResolveIntent(activity, intent)) {
                Logger.error(TAG, "send email fail, intent can not be resolved");
                SnackbarUtil.show(activity, "hrg_toast_email_not_available");
            }
            else
                activity.startActivity(intent);
        }
    }

    /**
     * Open default browser
     */
    public static void openBrowser(final Activity activity, final String url) {
        if (StringUtil.isEmpty(url)) {
            Logger.error(TAG, "open browser fail, url is empty");
            return;
        }
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!canResolveIntent(activity, openUrlIntent))
            Logger.error(TAG, "open browser fail, intent can not be resolved");
        else
            activity.startActivity(openUrlIntent);
    }

    /**
     * Check whether on phone has app to resolved the intent
     */
    public static boolean canResolveIntent(final Activity activity, final Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        // resolveActivity returns null when no installed activity matches the intent.
        ComponentName cn = intent.resolveActivity(packageManager);
        if (cn == null)
            return false;
        else
            return true;
    }
}
