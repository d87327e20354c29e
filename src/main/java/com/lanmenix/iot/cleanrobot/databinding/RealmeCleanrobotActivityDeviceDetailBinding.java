/*
 * Gives typed access to the views of the device detail screen: eight ItemCommonLayout rows, a
 * TitleView and a TextView, all under a root LinearLayout. Both inflate overloads inflate the
 * layout and pass its root to bind. bind looks up each view by id and builds the binding only when
 * all ten are found; otherwise it throws a NullPointerException that names the first id it could
 * not find. Each instance keeps final references to the views found at bind time, so it stays tied
 * to that one view tree.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class RealmeCleanrobotActivityDeviceDetailBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is private, so callers reach it only through
     * the ViewBinding interface.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ItemCommonLayout deviceName;

    @NonNull
    public final ItemCommonLayout deviceShare;

    @NonNull
    public final ItemCommonLayout guide;

    @NonNull
    public final ItemCommonLayout hardwareUpdate;

    @NonNull
    public final ItemCommonLayout legalInformation;

    @NonNull
    public final ItemCommonLayout macAddress;

    @NonNull
    public final ItemCommonLayout usingHelp;

    @NonNull
    public final ItemCommonLayout webSetting;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView unbind;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * every argument is non-null.
     */
    private RealmeCleanrobotActivityDeviceDetailBinding(@NonNull LinearLayout rootView,
            @NonNull ItemCommonLayout deviceName, @NonNull ItemCommonLayout deviceShare,
            @NonNull ItemCommonLayout guide, @NonNull ItemCommonLayout hardwareUpdate,
            @NonNull ItemCommonLayout legalInformation, @NonNull ItemCommonLayout macAddress,
            @NonNull ItemCommonLayout usingHelp, @NonNull ItemCommonLayout webSetting,
            @NonNull TitleView titleView, @NonNull TextView unbind) {
        this.rootView = rootView;
        this.deviceName = deviceName;
        this.deviceShare = deviceShare;
        this.guide = guide;
        this.hardwareUpdate = hardwareUpdate;
        this.legalInformation = legalInformation;
        this.macAddress = macAddress;
        this.usingHelp = usingHelp;
        this.webSetting = webSetting;
        this.titleView = titleView;
        this.unbind = unbind;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealmeCleanrobotActivityDeviceDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no LayoutParams from a parent
        // until some caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCleanrobotActivityDeviceDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so its LayoutParams type shapes the root's params, but attach stays
        // false; attaching is done below with addView, so one path serves both cases.
        View root = inflater.inflate(R.layout.realme_cleanrobot_activity_device_detail, parent, false);
        // When the flag is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCleanrobotActivityDeviceDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Lookups run in a fixed order and the first null breaks out. If several views are absent,
        // only the first in this order is reported, since id holds the id of the lookup that
        // failed.
        missingId: {
            id = R.id.il_device_name;
            ItemCommonLayout deviceName = rootView.findViewById(id);
            if (deviceName == null) {
                break missingId;
            }

            id = R.id.il_device_share;
            ItemCommonLayout deviceShare = rootView.findViewById(id);
            if (deviceShare == null) {
                break missingId;
            }

            id = R.id.il_guide;
            ItemCommonLayout guide = rootView.findViewById(id);
            if (guide == null) {
                break missingId;
            }

            id = R.id.il_hardware_update;
            ItemCommonLayout hardwareUpdate = rootView.findViewById(id);
            if (hardwareUpdate == null) {
                break missingId;
            }

            id = R.id.il_legal_information;
            ItemCommonLayout legalInformation = rootView.findViewById(id);
            if (legalInformation == null) {
                break missingId;
            }

            id = R.id.il_mac_address;
            ItemCommonLayout macAddress = rootView.findViewById(id);
            if (macAddress == null) {
                break missingId;
            }

            id = R.id.il_using_help;
            ItemCommonLayout usingHelp = rootView.findViewById(id);
            if (usingHelp == null) {
                break missingId;
            }

            id = R.id.il_web_setting;
            ItemCommonLayout webSetting = rootView.findViewById(id);
            if (webSetting == null) {
                break missingId;
            }

            // The title bar is looked up by tv_title_view and the unbind text by tv_unbind. The
            // field names are independent of these ids, so renaming a field needs no change to the
            // layout.
            id = R.id.tv_title_view;
            TitleView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_unbind;
            TextView unbind = rootView.findViewById(id);
            if (unbind == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type throws ClassCastException here.
            return new RealmeCleanrobotActivityDeviceDetailBinding((LinearLayout) rootView,
                    deviceName, deviceShare, guide, hardwareUpdate, legalInformation, macAddress,
                    usingHelp, webSetting, titleView, unbind);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
