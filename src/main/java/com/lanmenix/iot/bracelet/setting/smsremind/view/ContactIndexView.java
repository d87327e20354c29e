/*
 * Lays the letters out in equal rows over the view's height and maps a touch's height onto the
 * same rows, so the letter reported is the one drawn under the finger; only a change of row
 * reaches the listener, and the highlight clears when the gesture ends.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the contact list: A-Z and "#" drawn top to bottom; touching or dragging
 * over a letter hands it to the listener, which scrolls the list there.
 */
public class ContactIndexView extends View {
    /**
     * 27 entries; their order sets both the drawn rows and the touch mapping.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnShowLetter {
        void onShowLetter(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShowLetter onShowLetter;
    /**
     * Index of the highlighted letter, -1 while nothing is touched.
     */
    private int selected = -1;

    public ContactIndexView(Context context) {
        this(context, null);
    }

    public ContactIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnShowLetter(OnShowLetter onShowLetter) {
        this.onShowLetter = onShowLetter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal row: with a height of 540 the cell is 20, so "A" sits on
        // baseline 15 and "#" on 535.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF00B9C5") : Color.parseColor("#99000000"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch's share of the height picks the row, e.g. y 100 of 540 gives 5, "F"; a view
        // not yet laid out gives -1, which matches no letter.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Further move events inside the same row report nothing.
                if (index >= 0 && index < LETTERS.length && index != selected) {
                    selected = index;
                    if (onShowLetter != null) {
                        onShowLetter.onShowLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            // Up, cancel and any other action end the highlight; returning true keeps the
            // following move events coming.
            default:
                selected = -1;
                invalidate();
                return true;
        }
    }
}
