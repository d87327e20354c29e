/*
 * Scroll view that can cap its own measured height. The cap is read from the view's XML
 * attributes, and onMeasure turns the parent's height spec into an AT_MOST spec no larger than the
 * cap.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanmenix.R;

public class MaxHeightScrollView extends ScrollView {
    /**
     * -1 means no cap, which is the case when there are no attributes or the attribute is unset.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);

            // Reads the first attribute of the MaxHeightScrollView styleable in pixels, defaulting
            // to -1.
            maxHeight = ta.getDimensionPixelOffset(0, -1);

            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeightSpec;
        // With a maximum, the parent's height is capped at it. Example: maxHeight 300px
        // under an EXACTLY 500px parent measures at most 300px.
        if (maxHeight != -1) {
            // When the parent sets no bound (UNSPECIFIED), the cap is used directly. For example,
            // a 300px cap becomes AT_MOST 300.
            int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
            modeHeightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }else {
            modeHeightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, modeHeightSpec);
    }
}
