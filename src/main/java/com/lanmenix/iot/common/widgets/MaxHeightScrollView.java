/*
 * A ScrollView that never measures taller than its maxHeight attribute. Without that attribute, it
 * measures like a plain ScrollView.
 */
package com.lanmenix.iot.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanmenix.iot.common.R;

/**
 * 设置最大高度
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 means no limit, and a null AttributeSet leaves it there.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // The dimension is converted to whole pixels. An explicit value of -1 cannot be told
            // apart from an unset attribute.
            maxHeight = typedArray.getDimensionPixelOffset(R.styleable.MaxHeightScrollView_maxHeight, -1);
            typedArray.recycle();
        }
    }

    /**
     * In UNSPECIFIED mode the parent's size sets no limit, so maxHeight is used alone. In other
     * modes the smaller of the two applies.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Caps the parent's height with an AT_MOST of maxHeight. For example, with maxHeight 400,
        // 250px of content measures 250, while 900px is held to 400.
        if (maxHeight != -1)
            heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                    ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightSpec)), MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, heightSpec);
    }
}
