/*
 * Binds the device-detail layout to typed fields. These are a LinearLayout root, five
 * ItemCommonLayout rows (name, hardware update, legal info, MAC, help), a TitleView and the unbind
 * TextView. Both inflate overloads end in bind, which looks up every child by id and fails fast if
 * any one is absent. The fields are final and set only through the private constructor, so an
 * instance always holds all eight views.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.scaleneo.R;

public final class AiotScaleneoActivityDeviceDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ItemCommonLayout ilDeviceName;

    @NonNull
    public final ItemCommonLayout ilHardwareUpdate;

    @NonNull
    public final ItemCommonLayout ilLegalInformation;

    @NonNull
    public final ItemCommonLayout ilMacAddress;

    @NonNull
    public final ItemCommonLayout ilUsingHelp;

    @NonNull
    public final TitleView tvTitleView;

    @NonNull
    public final TextView tvUnbind;

    /**
     * Only bind calls this, after every lookup has succeeded.
     */
    private AiotScaleneoActivityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull ItemCommonLayout ilDeviceName, @NonNull ItemCommonLayout ilHardwareUpdate, @NonNull ItemCommonLayout ilLegalInformation, @NonNull ItemCommonLayout ilMacAddress, @NonNull ItemCommonLayout ilUsingHelp, @NonNull TitleView tvTitleView, @NonNull TextView tvUnbind) {
        this.rootView = rootView;
        this.ilDeviceName = ilDeviceName;
        this.ilHardwareUpdate = ilHardwareUpdate;
        this.ilLegalInformation = ilLegalInformation;
        this.ilMacAddress = ilMacAddress;
        this.ilUsingHelp = ilUsingHelp;
        this.tvTitleView = tvTitleView;
        this.tvUnbind = tvUnbind;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent. The root then gets no parent layout params and is not attached
     * anywhere.
     */
    @NonNull
    public static AiotScaleneoActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiotScaleneoActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and then adds the view by hand, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.aiot_scaleneo_activity_device_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiotScaleneoActivityDeviceDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // A missing view breaks out of this block with id still set to the view it was looking
        // for. For example, if il_mac_address is absent, the three views found before it are
        // dropped and the exception names il_mac_address. Lookups stop at the first gap, so later
        // missing views go unreported.
        missingId: {
            id = R.id.il_device_name;
            ItemCommonLayout ilDeviceName = rootView.findViewById(id);
            if (ilDeviceName == null) {
                break missingId;
            }

            id = R.id.il_hardware_update;
            ItemCommonLayout ilHardwareUpdate = rootView.findViewById(id);
            if (ilHardwareUpdate == null) {
                break missingId;
            }

            id = R.id.il_legal_information;
            ItemCommonLayout ilLegalInformation = rootView.findViewById(id);
            if (ilLegalInformation == null) {
                break missingId;
            }

            id = R.id.il_mac_address;
            ItemCommonLayout ilMacAddress = rootView.findViewById(id);
            if (ilMacAddress == null) {
                break missingId;
            }

            id = R.id.il_using_help;
            ItemCommonLayout ilUsingHelp = rootView.findViewById(id);
            if (ilUsingHelp == null) {
                break missingId;
            }

            id = R.id.tv_title_view;
            TitleView tvTitleView = rootView.findViewById(id);
            if (tvTitleView == null) {
                break missingId;
            }

            id = R.id.tv_unbind;
            TextView tvUnbind = rootView.findViewById(id);
            if (tvUnbind == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The cast requires the layout root to
            // be a LinearLayout, or it throws ClassCastException.
            return new AiotScaleneoActivityDeviceDetailBinding((LinearLayout) rootView, ilDeviceName,
                    ilHardwareUpdate, ilLegalInformation, ilMacAddress, ilUsingHelp, tvTitleView,
                    tvUnbind);
        }
        // Turns the numeric id into its full resource name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
