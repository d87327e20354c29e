/*
 * Fills the activity's six view fields from the inflated layout by resource ID, and clears them
 * again on unbind. The constructor keeps the target so that unbind can null the same fields, and a
 * second unbind fails.
 */
package com.lanmenix.link.devices.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class DeviceLoadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so its state tells whether the bindings were already cleared.
     */
    private DeviceLoadActivity target;

    public DeviceLoadActivity_ViewBinding(DeviceLoadActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist and have the given type; the quoted field name is
        // used in the error message if the lookup fails.
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", LinearLayout.class);
        target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingView'", ImageView.class);
        target.layoutLoadTip = Utils.findRequiredViewAsType(source, R.id.layout_load_tip, "field 'layoutLoadTip'", RelativeLayout.class);
        target.loadTipView = Utils.findRequiredViewAsType(source, R.id.tv_load_tip, "field 'loadTipView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DeviceLoadActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields are nulled, so the instance no longer points
        // at the activity.
        this.target = null;

        target.layoutLoading = null;
        target.deviceImage = null;
        target.loadingView = null;
        target.layoutLoadTip = null;
        target.loadTipView = null;
        target.mProgressBar = null;
    }
}
