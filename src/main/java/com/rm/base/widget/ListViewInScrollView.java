/*
 * ListView that measures with an effectively unbounded height, so that it lays out all of its rows
 * when placed inside a ScrollView instead of scrolling on its own.
 */
package com.rm.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 展开全部条目，以便嵌套在ScrollView中
        int expandSpec=View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
        // fit. The parent's height spec is thrown away, and AT_MOST lets ListView add up every
        // row's height.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
