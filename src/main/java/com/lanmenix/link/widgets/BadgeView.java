/*
 * Draws a red circle with an optional count in one corner of its own bounds, and lays itself over
 * a target view. Each setter stores a value, converting dp or sp to pixels where needed, then
 * calls invalidate. onDraw uses the current number, padding, gravity and offsets to work out the
 * circle's radius and centre. bindTarget wraps the target in a BadgeContainer frame and adds the
 * badge above it at full size. The badge's corner is therefore the target's corner.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red badge drawn over a target view: a dot for number 0, the count for a positive number.
 * bindTarget puts the target into a frame with the badge on top; BadgeViewUtils.resetBadge takes
 * the badges away again.
 */
public class BadgeView extends View {
    public static final int DEFAULT_STYLE = 0;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Negative hides the badge, 0 draws a plain dot, 1 to 99 draw the digits, and anything above
     * 99 draws "99+".
     */
    private int number;
    /**
     * Pixels added to the radius of a badge that shows digits; the dot ignores it, and it starts
     * at 0.
     */
    private float padding;
    /**
     * May hold relative START/END flags; onDraw resolves them against the layout direction.
     */
    private int gravity = Gravity.END | Gravity.TOP;
    /**
     * Pixel distances that move the circle inward from its chosen corner, horizontally and
     * vertically.
     */
    private float offsetX;
    private float offsetY;

    public BadgeView(Context context) {
        super(context);
        badgePaint.setColor(Color.parseColor("#E53935"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default text size is given in dp, while setBadgeTextSize takes sp.
        textPaint.setTextSize(dp(10));
    }

    /**
     * Converts dp to pixels using this view's display metrics, so it needs the resources from the
     * constructor's context.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    public BadgeView setBadgePadding(float paddingDp) {
        padding = dp(paddingDp);
        invalidate();
        return this;
    }

    public BadgeView setBadgeTextSize(float sizeSp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    /** Offsets of the badge from its corner, in dp unless isPx. */
    public BadgeView setGravityOffset(int x, int y, boolean isPx) {
        offsetX = isPx ? x : dp(x);
        offsetY = isPx ? y : dp(y);
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public BadgeView applyStyle(int style) {
        return this;
    }

    /** Shows this badge over target and returns it. */
    public BadgeView bindTarget(View target) {
        // A target with no parent is left unbadged; the cast assumes any parent is a ViewGroup.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return this;
        }
        FrameLayout container;
        // Binding a target that is already wrapped reuses its container and removes its earlier
        // badges, so the container never stacks two badges.
        if (parent instanceof BadgeContainer) {
            container = (BadgeContainer) parent;
            // Walks backwards so that removing a child does not shift the children still to be
            // checked.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof BadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            // The target's slot and layout params are read before removal, so the container takes
            // exactly the target's place and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Added after the target, so the badge draws on top of it.
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number < 0) {
            return;
        }
        // Example: number 150 gives "99+"; number 7 gives "7".
        String text = number > 99 ? "99+" : String.valueOf(number);
        // Example: with 10dp text and padding 0, "7" gives radius max(10dp, glyph width)/2 = 5dp;
        // wider text such as "99+" widens the circle.
        float radius = number == 0 ? dp(4) : Math.max(textPaint.getTextSize(), textPaint.measureText(text)) / 2 + padding;
        // Resolving to absolute gravity turns END into RIGHT for left-to-right layouts and into
        // LEFT for right-to-left ones.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Any horizontal gravity other than LEFT, CENTER included, puts the circle at the right
        // edge.
        float cx = horizontal == Gravity.LEFT ? radius + offsetX : getWidth() - radius - offsetX;
        // Any vertical gravity other than BOTTOM puts the circle at the top.
        float cy = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() - radius - offsetY : radius + offsetY;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (number > 0) {
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred on cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /** The frame bindTarget puts a target in. */
    public static class BadgeContainer extends FrameLayout {
        public BadgeContainer(Context context) {
            super(context);
        }
    }
}
