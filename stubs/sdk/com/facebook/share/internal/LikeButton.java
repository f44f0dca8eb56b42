// Stand-in for the Facebook SDK: the like view's button, selected while the object is liked.
package com.facebook.share.internal;

import android.content.Context;
import android.widget.Button;

public class LikeButton extends Button {
    public LikeButton(Context context) {
        super(context);
        setText("Like");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setText(selected ? "Liked" : "Like");
    }
}
