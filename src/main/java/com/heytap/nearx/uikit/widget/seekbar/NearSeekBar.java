/*
 * An AppCompat seek bar that reports changes through the kit's own listener type. Its three colour
 * setters map onto the platform tint lists for the thumb, the filled track and the track
 * background.
 */
package com.heytap.nearx.uikit.widget.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The kit's seek bar, with its own change listener and colour setters. */
public class NearSeekBar extends AppCompatSeekBar {

    /** The seek bar's change and touch callbacks. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(NearSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(NearSeekBar seekBar);

        void onStopTrackingTouch(NearSeekBar seekBar);
    }

    public NearSeekBar(Context context) {
        super(context);
    }

    public NearSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // Wraps the kit listener in a platform one that passes this NearSeekBar instead of the
        // platform argument; a null listener clears the platform listener rather than wrapping
        // null.
        super.setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(NearSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(NearSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(NearSeekBar.this);
            }
        });
    }

    /**
     * Sets the thumb tint list, so the colour can vary by state, such as pressed or disabled.
     */
    public void setThumbColor(ColorStateList color) {
        setThumbTintList(color);
    }

    public void setProgressColor(ColorStateList color) {
        setProgressTintList(color);
    }

    /**
     * Tints the unfilled part of the track, while setProgressColor tints the filled part.
     */
    public void setSeekBarBackgroundColor(ColorStateList color) {
        setProgressBackgroundTintList(color);
    }
}
