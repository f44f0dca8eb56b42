package com.alnelor.ext.tools.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window and tells when the soft keyboard opens or
 * closes, with the keyboard's height as a share of the window's visible height without it.
 */
public class SoftKeyBoardListener {

    private static final String TAG = "SoftKeyBoardListener";

    /**
     * Smaller changes (a system bar showing or hiding) are not the keyboard.
     */
    private static final double MIN_KEYBOARD_SHARE = 0.15;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(double heightRatio);

        void keyBoardHide(double heightRatio);
    }

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    private int lastVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                onVisibleHeight(r.height());
            }
        });
    }

    /**
     * Listens for as long as the activity's window lives.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private void onVisibleHeight(int visibleHeight) {
        if (lastVisibleHeight == 0 || visibleHeight <= 0 || visibleHeight == lastVisibleHeight) {
            if (visibleHeight > 0) {
                lastVisibleHeight = visibleHeight;
            }
            return;
        }
        int fullHeight = Math.max(lastVisibleHeight, visibleHeight);
        double share = (double) Math.abs(lastVisibleHeight - visibleHeight) / fullHeight;
        if (share >= MIN_KEYBOARD_SHARE) {
            Log.d(TAG, "visible height " + lastVisibleHeight + " -> " + visibleHeight);
            if (visibleHeight < lastVisibleHeight) {
                listener.keyBoardShow(share);
            } else {
                listener.keyBoardHide(share);
            }
        }
        lastVisibleHeight = visibleHeight;
    }
}
