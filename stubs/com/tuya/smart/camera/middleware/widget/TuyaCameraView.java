// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;

/** Holds a camera's render surface ({@link Monitor}) and its swipe-direction callback. */
public class TuyaCameraView extends FrameLayout {
    private Monitor monitor;
    private OnRenderDirectionCallback directionCallback;

    public TuyaCameraView(Context context) {
        super(context);
    }

    public void createVideoView(String devId) {
        if (monitor == null) {
            monitor = new Monitor(getContext());
            addView(monitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public Object createdView() {
        return monitor;
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        directionCallback = callback;
    }
}
