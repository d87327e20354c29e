/*
 * Adds nothing to the Material AppBarLayout. Each constructor passes its arguments straight to the
 * matching super constructor, so the bar behaves and is styled as the Material one.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's app bar. */
public class NearAppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public NearAppBarLayout(Context context) {
        super(context);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
