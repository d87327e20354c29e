/*
 * Defines a LoadSir placeholder state backed by the no-timer layout. Once LoadSir inflates that
 * layout, onViewCreate looks up its add-timer button.
 */
package com.lanmenix.iot.camera.widget.loadSirCallback;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.kingja.loadsir.callback.Callback;
import com.lanmenix.iot.camera.R;

public class WithoutTimerCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.realme_camera_activity_time_switch_without_timer;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        Button btnAdd = (Button) view.findViewById(R.id.btn_add_timer);
    }
}
