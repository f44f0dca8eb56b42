// Stand-in for the Facebook SDK: the share dialog opens the Facebook app's share screen for
// result; content it cannot share is reported to the callback as an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    /** Request extras: what is shared (text), and the mode's name. */
    public static final String EXTRA_CONTENT = "facebook.content";
    public static final String EXTRA_MODE = "facebook.mode";
    /** Result extra: the id of the post made (optional). */
    public static final String EXTRA_POST_ID = "facebook.post_id";

    /**
     * Only FEED; the real enum also has AUTOMATIC, NATIVE and WEB.
     */
    public enum Mode {
        FEED
    }

    private final Activity activity;
    private int requestCode = REQUEST_CODE;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fixed to link and photo content; the real check also asks whether a Facebook share screen is
     * available.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        registerCallback(callbackManager, callback, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback,
                                 int requestCode) {
        this.requestCode = requestCode;
        this.callback = callback;
        callbackManager.register(requestCode, callback, data -> new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
    }

    public void show(Object content, Mode mode) {
        if (!canShow(content.getClass()) || !hasPhotos(content)) {
            if (callback != null) {
                callback.onError(new FacebookException("Cannot share " + content));
            }
            return;
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_CONTENT, content.toString());
        intent.putExtra(EXTRA_MODE, mode.name());
        activity.startActivityForResult(intent, requestCode);
    }

    private static boolean hasPhotos(Object content) {
        if (!(content instanceof SharePhotoContent)) {
            return true;
        }
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
            if (photo.getBitmap() == null) {
                return false;
            }
        }
        return !((SharePhotoContent) content).getPhotos().isEmpty();
    }
}
