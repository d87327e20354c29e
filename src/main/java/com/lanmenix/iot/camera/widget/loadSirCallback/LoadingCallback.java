/*
 * Tells LoadSir which layout to inflate for the loading state of a registered screen.
 */
package com.lanmenix.iot.camera.widget.loadSirCallback;

import com.kingja.loadsir.callback.Callback;
import com.lanmenix.iot.camera.R;

public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.realme_camera_activity_loading_view;
    }
}
