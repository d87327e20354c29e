/*
 * ScrollView whose height is capped during measurement. The cap is set by setMaxHeight or falls
 * back to a dimension resource on the first measure.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.rm.base.R;

public class MaxHeightScrollView extends ScrollView {

    private Context mContext;
    /**
     * 0 means unset. onMeasure replaces it with the dp_480 dimension, so calling setMaxHeight(0)
     * brings back that default.
     */
    private int mMaxHeight = 0;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            if (mMaxHeight == 0) {
                mMaxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp_480);
            }
            // Caps the parent's height at mMaxHeight, so even an exact parent height becomes an
            // AT_MOST cap. On failure the original spec is used.
            int size = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(mMaxHeight, View.MeasureSpec.getSize(heightMeasureSpec));
            // With a 480px cap, a parent EXACTLY 1000 becomes AT_MOST 480, AT_MOST 300 stays
            // AT_MOST 300, and UNSPECIFIED becomes AT_MOST 480.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
