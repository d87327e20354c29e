/*
 * Bold text view that draws a square icon centred behind its text and adds a custom "open"
 * drawable state. setOpen refreshes the drawable state, onCreateDrawableState adds state_open, and
 * drawableStateChanged passes the state to the icon and redraws.
 */
package com.lanmenix.link.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.R;

public class ValueStateTextView extends AppCompatTextView {

    private Drawable icon;
    private boolean open = false;
    private int iconWidth = 0;
    private int measuredWidth = 0;
    private static final int[] OPEN_STATE = new int[]{R.attr.state_open};

    public ValueStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon comes from styleable index 0; it is null when unset, and then nothing is drawn
        // behind the text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValueStateTextView);
        icon = typedArray.getDrawable(0);
        typedArray.recycle();
        getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which centres the icon horizontally.
        measuredWidth = getMeasuredWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot, which mergeDrawableStates needs in order to add state_open.
        int[] drawableState = super.onCreateDrawableState(1 + extraSpace);
        if (isOpen()) {
            mergeDrawableStates(drawableState, OPEN_STATE);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The state is applied only to stateful icons. iconWidth is updated for every icon.
        if (icon != null) {
            if (icon.isStateful()) {
                icon.setState(getDrawableState());
            }
            // The intrinsic width sets both sides of the icon in onDraw, so the icon is always
            // drawn square.
            iconWidth = icon.getIntrinsicWidth();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (icon != null) {
            int centerY = getHeight() / 2;
            int diameter = Math.min(centerY - 3, getHeight());
            // Example: a 200×60 view with a 24px icon gives bounds (88, 18, 112, 42).
            int iconLeft = (measuredWidth - iconWidth) / 2;
            int iconTop = centerY - iconWidth / 2;
            icon.setBounds(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconWidth);
            icon.draw(canvas);
        }
        // The icon is drawn before the text, so the text appears on top of it.
        super.onDraw(canvas);
    }
}
