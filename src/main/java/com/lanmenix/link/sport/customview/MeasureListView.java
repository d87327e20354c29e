/*
 * A ListView measured tall enough to hold every row rather than a bounded viewport; the width spec
 * is passed through unchanged.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MeasureListView extends ListView {

    public MeasureListView(Context context) {
        super(context);
    }

    public MeasureListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MeasureListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // 以最大高度测量，使列表展开显示全部条目
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 1073741823, the largest size that fits in the 30 bits a
        // MeasureSpec leaves beside its two mode bits.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
