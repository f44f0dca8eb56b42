package com.alnelor.gamecenter.fbgift.fblike.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.share.widget.LikeView;

/**
 * Holds the Facebook like button of the like gift screen (layout hrg_fb_gift_like).
 */
public class FBLikeView extends FrameLayout {

	private final LikeView likeView;

	public FBLikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		likeView = new LikeView(context);
		addView(likeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public LikeView getLikeView() {
		return likeView;
	}

	/**
	 * Hands the owning activity's result to the like button, which turns selected when the like
	 * dialog says liked. An instance method: View itself has an onActivityResult(int, int, Intent)
	 * (hidden in the SDK), which a static method of this name may not hide.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		likeView.handleActivityResult(requestCode, resultCode, data);
	}
}
