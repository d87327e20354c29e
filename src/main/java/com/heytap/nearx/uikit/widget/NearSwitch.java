package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** The kit's switch. */
public class NearSwitch extends SwitchCompat {

    /** Told when a tap asks a loading switch to change; the state changes once the work is done. */
    public interface OnLoadingStateChangedListener {
        void onStartLoading();

        /** Told when the loading ends. */
        void onStopLoading();
    }

    public NearSwitch(Context context) {
        super(context);
    }

    public NearSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
