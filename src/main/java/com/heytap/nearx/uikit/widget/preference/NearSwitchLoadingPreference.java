package com.heytap.nearx.uikit.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.heytap.nearx.uikit.widget.NearSwitch;

/**
 * A switch row whose tap first asks its listener: while the listener's work runs the switch keeps
 * its state and shows loading; the caller then sets the state and ends loading with {@link #stopLoading()}.
 * Without a listener a tap toggles it as usual.
 */
public class NearSwitchLoadingPreference extends NearSwitchPreference {

    private NearSwitch.OnLoadingStateChangedListener onLoadingStateChangedListener;
    private boolean loading;

    public NearSwitchLoadingPreference(Context context) {
        super(context);
    }

    public NearSwitchLoadingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLoadingStateChangedListener(NearSwitch.OnLoadingStateChangedListener listener) {
        onLoadingStateChangedListener = listener;
    }

    @Override
    protected void onClick() {
        if (onLoadingStateChangedListener == null) {
            super.onClick();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        onLoadingStateChangedListener.onStartLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    /** Ends loading. */
    public void stopLoading() {
        loading = false;
        notifyChanged();
        if (onLoadingStateChangedListener != null) {
            onLoadingStateChangedListener.onStopLoading();
        }
    }
}
