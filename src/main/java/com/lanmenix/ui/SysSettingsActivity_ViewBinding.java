/*
 * Connects each layout view to its SysSettingsActivity field and routes clicks on ten of them to
 * onViewClicked; the notification toggle is bound without a click handler. Each clickable view is
 * also kept in a field of its own, so unbind can detach its listener after clearing the activity's
 * fields. The one-argument constructor looks views up in the window's decor view, so it must run
 * after the activity's layout has been set.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.customview.ItemLableValue;
import com.lanmenix.link.sport.customview.ItemCommonToggleLayout;

public class SysSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
     */
    private SysSettingsActivity target;

    /**
     * These views are held only so unbind can remove the listeners added here.
     */
    private View unitSetView;
    private View weekStartView;
    private View deviceUpdateSettingView;
    private View logView;
    private View userAgreementsView;
    private View privacyPolicyView;
    private View btnSingOutView;
    private View accountManagementView;
    private View clearDataView;
    private View itemRegionView;

    /**
     * Uses the window's decor view as the root in which every id is looked up.
     */
    public SysSettingsActivity_ViewBinding(SysSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is missing from source, naming the field and method in
     * its message, so a layout that drops one of these views fails here rather than later through
     * a null field.
     */
    public SysSettingsActivity_ViewBinding(final SysSettingsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.unit_set, "field 'unitSet' and method 'onViewClicked'");
        target.unitSet = Utils.castView(view, R.id.unit_set, "field 'unitSet'", ItemLableValue.class);
        unitSetView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances, so after one click any further click on these views is ignored until a reset
        // posted to the view's queue runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view on so onViewClicked can switch on its id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.week_start, "field 'weekStart' and method 'onViewClicked'");
        target.weekStart = Utils.castView(view, R.id.week_start, "field 'weekStart'", ItemLableValue.class);
        weekStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_update_setting, "field 'deviceUpdateSetting' and method 'onViewClicked'");
        target.deviceUpdateSetting = Utils.castView(view, R.id.device_update_setting, "field 'deviceUpdateSetting'", ItemLableValue.class);
        deviceUpdateSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.log, "field 'log' and method 'onViewClicked'");
        target.log = Utils.castView(view, R.id.log, "field 'log'", ItemLableValue.class);
        logView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreements, "field 'userAgreements' and method 'onViewClicked'");
        target.userAgreements = Utils.castView(view, R.id.user_agreements, "field 'userAgreements'", ItemLableValue.class);
        userAgreementsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
        target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", ItemLableValue.class);
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSingOut, "field 'btnSingOut' and method 'onViewClicked'");
        target.btnSingOut = Utils.castView(view, R.id.btnSingOut, "field 'btnSingOut'", TextView.class);
        btnSingOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound by type only: no click listener is attached to the toggle, so no view reference is
        // kept for unbind.
        target.link_NotificationSetLayout = Utils.findRequiredViewAsType(source, R.id.ictl_NotificationSetLayout, "field 'link_NotificationSetLayout'", ItemCommonToggleLayout.class);
        view = Utils.findRequiredView(source, R.id.ilv_account_management, "field 'mIlvAccountManagement' and method 'onViewClicked'");
        target.mIlvAccountManagement = Utils.castView(view, R.id.ilv_account_management, "field 'mIlvAccountManagement'", ItemLableValue.class);
        accountManagementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilv_clear_data, "field 'mIlvClearData' and method 'onViewClicked'");
        target.mIlvClearData = Utils.castView(view, R.id.ilv_clear_data, "field 'mIlvClearData'", ItemLableValue.class);
        clearDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_region, "field 'mItemRegion' and method 'onViewClicked'");
        target.mItemRegion = Utils.castView(view, R.id.item_region, "field 'mItemRegion'", ItemLableValue.class);
        itemRegionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then removes each listener and drops the stored
     * view, so neither the views nor the listeners, which capture the activity, keep it reachable
     * through this binding.
     */
    @Override
    public void unbind() {
        SysSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once this is null, a second unbind throws at the check above, so unbinding works only
        // once.
        this.target = null;

        target.unitSet = null;
        target.weekStart = null;
        target.deviceUpdateSetting = null;
        target.log = null;
        target.userAgreements = null;
        target.privacyPolicy = null;
        target.btnSingOut = null;
        target.link_NotificationSetLayout = null;
        target.mIlvAccountManagement = null;
        target.mIlvClearData = null;
        target.mItemRegion = null;

        // Removal goes through the stored views because the activity's fields were just cleared.
        unitSetView.setOnClickListener(null);
        unitSetView = null;
        weekStartView.setOnClickListener(null);
        weekStartView = null;
        deviceUpdateSettingView.setOnClickListener(null);
        deviceUpdateSettingView = null;
        logView.setOnClickListener(null);
        logView = null;
        userAgreementsView.setOnClickListener(null);
        userAgreementsView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        btnSingOutView.setOnClickListener(null);
        btnSingOutView = null;
        accountManagementView.setOnClickListener(null);
        accountManagementView = null;
        clearDataView.setOnClickListener(null);
        clearDataView = null;
        itemRegionView.setOnClickListener(null);
        itemRegionView = null;
    }
}
