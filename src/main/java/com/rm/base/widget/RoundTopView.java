/*
 * Clips everything the children of this FrameLayout draw to a rectangle whose two top corners are
 * rounded and whose bottom corners stay square. The radius starts at the dp_8 dimension. setRadius
 * swaps it for another dimension and schedules a redraw. The constructor forces the width to match
 * the parent and the height to wrap the content.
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

public class RoundTopView extends FrameLayout {
    private float mRadius;

    public RoundTopView(Context context) {
        this(context, null);
    }

    public RoundTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTopView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // r is a dimension resource id, not a pixel value, and getDimension turns it into pixels.
        mRadius = getResources().getDimension(r);
        postInvalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        RectF re = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());//w,h宽高
        //剪切的范围（ RectF ），8个值的数组和相应的内半径或外半径（ x，y ）对的数组。
        float[] rids = {mRadius, mRadius, mRadius, mRadius, 0F, 0F, 0F, 0F};
        // The radii array holds x,y pairs for the corners in the order top-left, top-right,
        // bottom-right, bottom-left, so only the first four values round the top. The clip is set
        // before super.dispatchDraw so the children are drawn inside it.
        path.addRoundRect(re, rids, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }
}
