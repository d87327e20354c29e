/*
 * Connects the three @BindView fields of PrimaryDeviceSettingActivity to views found in the source
 * view, and clears them again on unbind.
 */
package com.lanmenix.link.home.health;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.MaxHeightRecyclerView;
import com.lanmenix.iot.common.widgets.TitleView;

public class PrimaryDeviceSettingActivity_ViewBinding implements Unbinder {
    private PrimaryDeviceSettingActivity target;

    public PrimaryDeviceSettingActivity_ViewBinding(PrimaryDeviceSettingActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the view is missing or has the
        // wrong type.
        target.mHealthSettingTitle = Utils.findRequiredViewAsType(source, R.id.health_setting_title, "field 'mHealthSettingTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.health_setting_container, "field 'recyclerView'", MaxHeightRecyclerView.class);
        target.mHealthDeviceTitle=Utils.findRequiredViewAsType(source, R.id.tv_health_device_title, "field 'mHealthDeviceTitle'", TitleView.class);

    }

    /**
     * Can run only once; a second call finds target null and throws.
     */
    @Override
    public void unbind() {
        PrimaryDeviceSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHealthSettingTitle = null;
        target.recyclerView = null;
        target.mHealthDeviceTitle=null;
    }
}
