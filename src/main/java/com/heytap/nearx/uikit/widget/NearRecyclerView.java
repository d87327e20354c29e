/*
 * Adds nothing to the AndroidX RecyclerView. The three constructors pass their arguments straight
 * to the super class, so adapters, layout managers and scrolling work as in RecyclerView.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The kit's list view. */
public class NearRecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public NearRecyclerView(Context context) {
        super(context);
    }

    public NearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
