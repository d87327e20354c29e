/*
 * Clips the drawing of this FrameLayout's children to a rectangle with all four corners rounded by
 * one radius. A single x/y radius pair is used instead of a per-corner array. The radius defaults
 * to the dp_8 dimension. setRadius takes a dimension resource id and schedules a redraw. The
 * constructor sets the width to match the parent and the height to wrap the content.
 */
package com.rm.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rm.base.R;

public class RoundView extends FrameLayout {

    private float mRadius;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        mRadius = getResources().getDimension(R.dimen.dp_8);
    }

    public void setRadius(int r) {
        mRadius = getResources().getDimension(r);
        postInvalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF re = new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());//w,h宽高
        //剪切的范围（ RectF ），相应的内半径或外半径（ x，y ）对的数组。
        path.addRoundRect(re, mRadius,mRadius, Path.Direction.CW);
        // The clip must be applied before super.dispatchDraw so that children are drawn inside it.
        // It uses the measured size, so before the first measure pass the clip area is 0 by 0.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }
}
