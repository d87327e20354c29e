/*
 * A ListView that caps its measured height at the maxHeight attribute from its styleable. When
 * that attribute is absent, maxHeight is -1 and measuring is passed through unchanged.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.rm.store.R;

public class ConstraintHeightListView extends ListView {
    private float maxHeight;

    public ConstraintHeightListView(Context context) {
        this(context, null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maxHeight = getResources().getDimensionPixelOffset(R.dimen.dp_80);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ConstraintHeightListView, 0, defStyleAttr);
        // This read replaces the dp_80 value set just above, so the cap comes only from XML, with
        // -1 meaning no cap.
        maxHeight = typedArray.getDimension(R.styleable.ConstraintHeightListView_maxHeight, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when maxHeight is at least 0 and not larger than the incoming spec
        // size, and then the spec becomes AT_MOST maxHeight. For example, with a max of 200px, a
        // spec size of 500 becomes AT_MOST 200, while a spec size of 150 is left unchanged.
        if (maxHeight <= height&&maxHeight>-1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
