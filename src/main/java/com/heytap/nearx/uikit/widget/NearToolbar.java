/*
 * Extends the AppCompat toolbar with two additions that share its layout and draw passes. After
 * the normal layout, onLayout can move the title text view to the horizontal centre of the whole
 * bar. onDraw can paint a thin bottom divider. Each divider or centring setter only stores a value
 * and then asks for a redraw or relayout, so these can be called in any order.
 */
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** The kit's toolbar: a centred or start-aligned title and an optional bottom divider. */
public class NearToolbar extends Toolbar {

    /**
     * Starts as a faint black; setDividerColor replaces it.
     */
    private final Paint dividerPaint = new Paint();
    /**
     * Starts at 0, and onDraw skips a zero height, so showBottomDivider alone draws nothing until
     * a height is set.
     */
    private int dividerHeight;
    private int dividerMargin;
    private boolean dividerShown;
    private boolean titleCenterStyle;

    public NearToolbar(Context context) {
        this(context, null);
    }

    public NearToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public NearToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(0x1F000000);
        // A ViewGroup skips onDraw by default; without this line the divider would never be
        // painted.
        setWillNotDraw(false);
    }

    public void setIsTitleCenterStyle(boolean center) {
        titleCenterStyle = center;
        requestLayout();
    }

    public boolean isTitleCenterStyle() {
        return titleCenterStyle;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centring works on the positions the toolbar has just chosen, so it must run after
        // super.onLayout.
        super.onLayout(changed, l, t, r, b);
        if (!titleCenterStyle) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any TextView child whose text equals the title is treated as the title view, since
            // the toolbar does not expose it here.
            if (child instanceof android.widget.TextView && android.text.TextUtils.equals(((android.widget.TextView) child).getText(), getTitle())) {
                // Centres on the full bar width, not the space left by the navigation icon or
                // menu. For example, a width of 1080 and a title 300 wide gives left = 390. The
                // title's top and bottom stay as the toolbar placed them.
                int left = (getWidth() - child.getWidth()) / 2;
                child.layout(left, child.getTop(), left + child.getWidth(), child.getBottom());
            }
        }
    }

    /** Adds a view, such as a search box, over the toolbar's own. */
    public void addChildView(View view, LayoutParams params) {
        addView(view, params);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setBottomDividerHeight(int height) {
        dividerHeight = height;
        invalidate();
    }

    public void setDividerMargin(int margin) {
        dividerMargin = margin;
        invalidate();
    }

    /** Shows the bottom divider. */
    public void showBottomDivider() {
        dividerShown = true;
        invalidate();
    }

    /** Hides the bottom divider. */
    public void hideBottomDivider() {
        dividerShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerShown && dividerHeight > 0) {
            // The divider fills the bottom dividerHeight pixels and is inset by dividerMargin on
            // each side.
            canvas.drawRect(dividerMargin, getHeight() - dividerHeight, getWidth() - dividerMargin, getHeight(), dividerPaint);
        }
    }

    /** Layout params with a gravity, as the platform toolbar's. */
    public static class LayoutParams extends Toolbar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
            // Vertically centred and start-aligned unless the caller changes gravity afterwards.
            gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }
    }
}
