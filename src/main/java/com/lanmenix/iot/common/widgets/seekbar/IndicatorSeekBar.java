/*
 * Adapts the platform seek bar for the goal screens. The constructor copies the range, the
 * starting position, the enabled flag and three tint colours from a parameter object built for the
 * context. setOnSeekChangeListener wraps a narrower listener that hears only progress changes.
 */
package com.lanmenix.iot.common.widgets.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The goal screens' stepped seek bar: integer positions from 0 to max, each move reported with the
 * position and whether the user made it. Defaults (range, progress, colours) come from BuilderParams.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser);
    }

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        BuilderParams params = new BuilderParams(context);
        // The casts drop any fraction. Max is set before progress so the progress is clamped to
        // the new range rather than to the default one.
        setMax((int) params.max);
        setProgress((int) params.progress);
        setEnabled(params.enabled);
        setProgressTintList(ColorStateList.valueOf(params.trackActiveColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(params.trackInactiveColor));
        setThumbTintList(ColorStateList.valueOf(params.thumbActiveColor));
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        // Null clears the platform listener instead of wrapping a null one, which would fail on
        // the first move.
        setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float is the int progress widened, so 7 arrives as 7 and 7.0. Touch start
                // and stop are not passed on.
                listener.onProgressChanged(IndicatorSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
