/*
 * Builds its handle in code: a grey bar, 32 by 3 dp, centred, with 8 dp above and below it.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A vertical layout that starts with a drag handle. */
public class NearBaseVerticalLinearLayout extends LinearLayout {

    private final View dragView;

    public NearBaseVerticalLinearLayout(Context context) {
        this(context, null);
    }

    public NearBaseVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        dragView = new View(context);
        dragView.setBackgroundColor(0xFFCCCCCC);
        // Sizes are dp times density, truncated. At density 2.75 the bar is 88 by 8 px, because 3
        // × 2.75 = 8.25 is cut to 8.
        LayoutParams params = new LayoutParams((int) (32 * density), (int) (3 * density));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = (int) (8 * density);
        params.bottomMargin = (int) (8 * density);
        // The handle is added in the constructor, so it is child 0. Views inflated from XML or
        // added later sit below it.
        addView(dragView, params);
    }

    public View getDragView() {
        return dragView;
    }
}
