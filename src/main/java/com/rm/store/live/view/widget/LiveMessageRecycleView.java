/*
 * A RecyclerView whose bottom fading-edge strength is always 0. With vertical fading edges on,
 * only the top edge fades, which is what LiveListMessageView relies on for its chat list.
 */
package com.rm.store.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class LiveMessageRecycleView extends RecyclerView {
    public LiveMessageRecycleView(Context context) {
        super(context);
    }

    public LiveMessageRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMessageRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }
}
