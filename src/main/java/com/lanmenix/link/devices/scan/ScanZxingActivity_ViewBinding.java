/*
 * Finds four views of a ScanZxingActivity in a source view by resource id, stores them in the
 * activity's fields, and sets those fields back to null on unbind. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.lanmenix.link.devices.scan;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.zxing.widgets.ViewfinderView;

public class ScanZxingActivity_ViewBinding implements Unbinder {
    private ScanZxingActivity target;

    public ScanZxingActivity_ViewBinding(ScanZxingActivity target, View source) {
        this.target = target;

        // A missing id makes findRequiredViewAsType throw, and the quoted text names the field in
        // that error; a view of the wrong class also throws.
        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.view_viewfinder, "field 'viewfinderView'", ViewfinderView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.view_preview, "field 'surfaceView'", SurfaceView.class);
        // llTips and tvTips are stored as plain View with no cast, so any view type under these
        // ids is accepted.
        target.llTips = Utils.findRequiredView(source, R.id.llTips, "field 'llTips'");
        target.tvTips = Utils.findRequiredView(source, R.id.tvTips, "field 'tvTips'");
    }

    @Override
    public void unbind() {
        ScanZxingActivity target = this.target;
        // target is nulled below, so a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewfinderView = null;
        target.surfaceView = null;
        target.llTips = null;
        target.tvTips = null;
    }
}
