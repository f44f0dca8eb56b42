// Stand-in for the Facebook SDK: the like view. Its button opens the Facebook app's like screen
// for result, and handleActivityResult shows the outcome on the button (selected when liked).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.share.internal.LikeButton;

public class LikeView extends FrameLayout {
    public static final int REQUEST_CODE = 64209;
    public static final String ACTION_LIKE = "com.facebook.LIKE";
    /** Request extras: the object to like and its type's name. */
    public static final String EXTRA_OBJECT_ID = "facebook.object_id";
    public static final String EXTRA_OBJECT_TYPE = "facebook.object_type";
    /** Result extra: whether the object is now liked (boolean, default false). */
    public static final String EXTRA_LIKED = "facebook.liked";

    public enum ObjectType {
        OPEN_GRAPH
    }

    private final LikeButton button;
    private String objectId;
    private ObjectType objectType;

    public LikeView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        button = new LikeButton(context);
        button.setOnClickListener(v -> startLike());
        layout.addView(button);
        addView(layout);
    }

    /** A new object starts unliked. */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        if (objectId == null || !objectId.equals(this.objectId)) {
            button.setSelected(false);
        }
        this.objectId = objectId;
        this.objectType = objectType;
    }

    private void startLike() {
        if (objectId == null || !(getContext() instanceof Activity)) {
            Log.e("LikeView", "Cannot like: object " + objectId + ", context " + getContext());
            return;
        }
        Intent intent = new Intent(ACTION_LIKE);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        intent.putExtra(EXTRA_OBJECT_TYPE, objectType.name());
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
    }

    /** Takes the like screen's result; false when the request code is not the like screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            button.setSelected(data.getBooleanExtra(EXTRA_LIKED, false));
        }
        return true;
    }
}
