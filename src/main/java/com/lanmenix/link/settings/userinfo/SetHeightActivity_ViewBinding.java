/*
 * Binds SetHeightActivity's fields to views in its layout and routes clicks on the next button to
 * onViewClicked. The constructor looks up each required view in source by id and assigns it
 * straight into the activity's package-visible fields. unbind reverses this by nulling those
 * fields and removing the click listener.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public class SetHeightActivity_ViewBinding implements Unbinder {
    private SetHeightActivity target;

    /**
     * Holds the next button so unbind can detach its listener.
     */
    private View view;

    public SetHeightActivity_ViewBinding(final SetHeightActivity target, View source) {
        this.target = target;

        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        target.mRbModeBritish = Utils.findRequiredViewAsType(source, R.id.rb_mode_british, "field 'mRbModeBritish'", RadioButton.class);
        target.mRbModeMetric = Utils.findRequiredViewAsType(source, R.id.rb_mode_metric, "field 'mRbModeMetric'", RadioButton.class);
        target.mRgUnitMode = Utils.findRequiredViewAsType(source, R.id.rgChoice, "field 'mRgUnitMode'", RadioGroup.class);
        target.mHeightRuler = Utils.findRequiredViewAsType(source, R.id.wv_height, "field 'mHeightRuler'", WheelView.class);
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        // The debouncing listener passes the click to onViewClicked, which is the only click route
        // this binding installs.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetHeightActivity target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvUnit = null;
        target.mRbModeBritish = null;
        target.mRbModeMetric = null;
        target.mRgUnitMode = null;
        target.mHeightRuler = null;
        target.line1 = null;
        target.line2 = null;

        view.setOnClickListener(null);
        view = null;
    }
}
