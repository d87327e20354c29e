/*
 * Finds seven views of a SearchDeviceActivity in a source view by resource id, stores them in the
 * activity's fields, and sets them back to null on unbind. Three are RecyclerViews, one is a
 * ViewStub, and llHand is kept as a plain View.
 */
package com.lanmenix.link.devices.scan;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
    private SearchDeviceActivity target;

    public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The ViewStub is stored as is; nothing here inflates it.
        target.mViewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'mViewStub'", ViewStub.class);
        // llHand is taken as a plain View without a type check.
        target.llHand = Utils.findRequiredView(source, R.id.llHand, "field 'llHand'");
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        // ivScanNone is checked against TextView, so the layout must hold a TextView under
        // iv_scan_none, or this call throws.
        target.ivScanNone = Utils.findRequiredViewAsType(source, R.id.iv_scan_none, "field 'ivScanNone'", TextView.class);
        // mScanRecyclerview and mRecyclerViewType are separate RecyclerViews from recyclerView,
        // each found under its own id.
        target.mScanRecyclerview = Utils.findRequiredViewAsType(source, R.id.scan_device_recyclerview, "field 'mScanRecyclerview'", RecyclerView.class);
        target.mRecyclerViewType = Utils.findRequiredViewAsType(source, R.id.recyclerViewType, "field 'mRecyclerViewType'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchDeviceActivity target = this.target;
        // The field is cleared before the views, so a repeated unbind call throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mViewStub = null;
        target.llHand = null;
        target.ivSearch = null;
        target.ivScanNone = null;
        target.mScanRecyclerview = null;
        target.mRecyclerViewType = null;
    }
}
