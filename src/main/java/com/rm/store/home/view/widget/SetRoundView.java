/*
 * A FrameLayout that clips everything its children draw to a rounded rectangle, with square top
 * corners and rounded bottom corners.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rm.store.R;

public class SetRoundView extends FrameLayout {
    /**
     * Radii for Path.addRoundRect, given as four x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radii = new float[8];

    public SetRoundView(Context context) {
        this(context, null);
    }

    public SetRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Forces full width and wrap-content height. Existing params are cast to
        // FrameLayout.LayoutParams and changed in place; otherwise new ones are created.
        ViewGroup.LayoutParams params = getLayoutParams();
        FrameLayout.LayoutParams layoutParams;
        if (params == null) {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = (LayoutParams) params;
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);

        // Indices 0–3 keep the top corners square, and 4–7 give both bottom corners a dp_12 radius
        // in x and y.
        this.radii[0] = 0;
        this.radii[1] = 0;
        this.radii[2] = 0;
        this.radii[3] = 0;
        this.radii[4] = getResources().getDimension(R.dimen.dp_12);
        this.radii[5] = getResources().getDimension(R.dimen.dp_12);
        this.radii[6] = getResources().getDimension(R.dimen.dp_12);
        this.radii[7] = getResources().getDimension(R.dimen.dp_12);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current measured size, so the clip follows
        // size changes. It is applied before super.dispatchDraw so the children draw inside it.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()), radii, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }
}
