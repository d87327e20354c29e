/*
 * Wraps the AppCompat rating bar so that, whatever the layout says, it always has five
 * whole-number stars the user can change, and it hands each new value to one listener as a float
 * such as 3.0.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Five whole stars that a user taps to rate; each change is reported as the star count.
 */
public class MyRatingBar extends AppCompatRatingBar {

    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These calls come after super, so they override any numStars, stepSize or isIndicator
        // given in XML.
        setNumStars(5);
        setStepSize(1f);
        setIsIndicator(false);
        // fromUser is dropped, so a setRating call from code also reaches the listener; while no
        // listener is set, the change goes unreported.
        setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChanged(rating);
            }
        });
    }

    public float getStartNum() {
        return getRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float startNum);
    }
}
