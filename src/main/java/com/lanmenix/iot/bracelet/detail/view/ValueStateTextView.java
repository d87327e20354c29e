/*
 * Text view with an extra "open" drawable state and an optional checkBackground drawable painted
 * behind the text. setOpen refreshes the drawable state, which adds or removes state_open and
 * pushes the new state into checkBackground. The view then redraws the drawable as a square of its
 * intrinsic width, centred on the cached measured width and the current height. The only
 * constructor requires attrs, so the view is meant to be inflated.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanmenix.iot.bracelet.R;

public class ValueStateTextView extends AppCompatTextView {
    private static final int[] OPEN_STATE_SET = {R.attr.state_open};
    private boolean open = false;

    private Drawable checkBackground;

    //check 宽度
    private int checkWidth = 0;
    //text view 宽度
    private int measuredWidth = 0;

    public ValueStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValueStateTextView);
        checkBackground = a.getDrawable(R.styleable.ValueStateTextView_checkBackground);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached so onDraw can centre the drawable horizontally without re-querying the
        // measurement.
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
    protected int[] onCreateDrawableState(int extraSpace){
        // Asks for one extra slot so that merging OPEN_STATE_SET has room in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isOpen()){
            mergeDrawableStates(drawableState, OPEN_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if(checkBackground != null) {
            if(checkBackground.isStateful()) {
                checkBackground.setState(getDrawableState());
            }
            // checkWidth is refreshed for every drawable, stateful or not.
            checkWidth = checkBackground.getIntrinsicWidth();
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 100, height 60 and checkWidth 40 give left 30, top 10 and bounds 30,10 to
        // 70,50; checkWidth is 0 until drawableStateChanged has run.
        if(checkBackground != null) {
            int top = getHeight();
            int left = (measuredWidth - checkWidth) / 2;
            top = top / 2 - checkWidth / 2;
            checkBackground.setBounds(left, top, left + checkWidth, top + checkWidth);
            checkBackground.draw(canvas);
        }

        // Drawn after the background so the text stays on top of the check drawable.
        super.onDraw(canvas);
    }
}
