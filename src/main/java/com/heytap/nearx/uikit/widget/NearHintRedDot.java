/*
 * Draws a filled red circle, 8 dp across unless its parent fixes another size. The point mode
 * decides visibility: 0 makes the view GONE, so it takes no space, and any other value, not only
 * 1, shows it.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A small red dot that marks something new. */
public class NearHintRedDot extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1 and the view starts visible, so a new dot shows until setPointMode(0) is called.
     */
    private int pointMode = 1;

    public NearHintRedDot(Context context) {
        this(context, null);
    }

    public NearHintRedDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearHintRedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFF4040);
    }

    /** Stops any running show or hide animation. */
    public void cancelAnimation() {
        animate().cancel();
    }

    /** 0 hides the dot, 1 shows it. */
    public void setPointMode(int pointMode) {
        this.pointMode = pointMode;
        setVisibility(pointMode == 0 ? GONE : VISIBLE);
    }

    public int getPointMode() {
        return pointMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 8 dp unless the parent limits it. At density 3 the dot is 24 px; an
        // EXACTLY spec of 40 gives 40, and an AT_MOST spec of 20 gives 20.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so a non-square view still draws a centred circle.
        // For example, 30 by 20 px gives radius 10 at (15, 10).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
