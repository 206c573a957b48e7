// Stand-in for the LikeButton library's star button, which is not served: a plain view that a
// layout can hold.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
