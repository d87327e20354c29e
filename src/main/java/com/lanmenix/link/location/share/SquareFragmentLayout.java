/*
 * FrameLayout that is always square: its height is measured from the same spec as its width.
 */
package com.lanmenix.link.location.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 正方形的容器
 */

public class SquareFragmentLayout extends FrameLayout {
    public SquareFragmentLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFragmentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions ignores the height spec, so a width of
        // exactly 300 px measures as 300×300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
