/*
 * Gives typed access to a device detail layout: a title view, a text view named for unbinding, two
 * toggle rows for status light and mobile tracking, and thirteen plain item rows, all under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind finds the
 * seventeen children one by one in a fixed order, with each lookup nested inside the success of
 * the one before. It returns a binding only when every view was found, and otherwise throws naming
 * the first absent ID. All references are final and set once by the private constructor, so a
 * binding always reflects a fully resolved view tree.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public final class RealmeCameraActivityDeviceDetailBinding implements ViewBinding {
    /**
     * Private; getRoot returns it as a View for the ViewBinding interface and getRootLayout
     * returns it as a LinearLayout.
     */
    private final LinearLayout rootView;

    public final ItemCommonLayout cloudCalibrationLayout;

    public final ItemCommonLayout cloudPlatformSettingLayout;

    public final ItemCommonLayout deviceNameLayout;

    public final ItemCommonLayout deviceShareLayout;

    public final ItemCommonLayout hardwareUpdateLayout;

    public final ItemCommonLayout legalInformationLayout;

    public final ItemCommonLayout macAddressLayout;

    public final ItemCommonLayout pictureSettingLayout;

    /**
     * One of only two toggle rows in this layout; its view must really be an
     * ItemCommonToggleLayout or the cast in bind throws.
     */
    public final ItemCommonToggleLayout statusLightToggle;

    public final ItemCommonLayout storageSettingLayout;

    public final ItemCommonLayout timeSwitchLayout;

    public final ItemCommonLayout usingHelpLayout;

    public final ItemCommonLayout warningSettingLayout;

    public final ItemCommonLayout webSettingLayout;

    /**
     * The second toggle row; its ID has the tl_ prefix, while the other toggle here uses the il_
     * prefix like the plain rows.
     */
    public final ItemCommonToggleLayout mobileTrackingToggle;

    public final TitleView titleView;

    /**
     * A plain TextView, not an item row, bound from tv_unbind.
     */
    public final TextView unbindText;

    /**
     * Private so the only way to get an instance is through bind, which guarantees that each
     * argument is non-null.
     */
    private RealmeCameraActivityDeviceDetailBinding(LinearLayout rootView,
            ItemCommonLayout cloudCalibrationLayout, ItemCommonLayout cloudPlatformSettingLayout,
            ItemCommonLayout deviceNameLayout, ItemCommonLayout deviceShareLayout,
            ItemCommonLayout hardwareUpdateLayout, ItemCommonLayout legalInformationLayout,
            ItemCommonLayout macAddressLayout, ItemCommonLayout pictureSettingLayout,
            ItemCommonToggleLayout statusLightToggle, ItemCommonLayout storageSettingLayout,
            ItemCommonLayout timeSwitchLayout, ItemCommonLayout usingHelpLayout,
            ItemCommonLayout warningSettingLayout, ItemCommonLayout webSettingLayout,
            ItemCommonToggleLayout mobileTrackingToggle, TitleView titleView, TextView unbindText) {
        this.rootView = rootView;
        this.cloudCalibrationLayout = cloudCalibrationLayout;
        this.cloudPlatformSettingLayout = cloudPlatformSettingLayout;
        this.deviceNameLayout = deviceNameLayout;
        this.deviceShareLayout = deviceShareLayout;
        this.hardwareUpdateLayout = hardwareUpdateLayout;
        this.legalInformationLayout = legalInformationLayout;
        this.macAddressLayout = macAddressLayout;
        this.pictureSettingLayout = pictureSettingLayout;
        this.statusLightToggle = statusLightToggle;
        this.storageSettingLayout = storageSettingLayout;
        this.timeSwitchLayout = timeSwitchLayout;
        this.usingHelpLayout = usingHelpLayout;
        this.warningSettingLayout = warningSettingLayout;
        this.webSettingLayout = webSettingLayout;
        this.mobileTrackingToggle = mobileTrackingToggle;
        this.titleView = titleView;
        this.unbindText = unbindText;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityDeviceDetailBinding inflate(
            LayoutInflater inflater) {
        // Calls the three-argument form with no parent, so the root is neither attached nor given
        // parent layout params.
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityDeviceDetailBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, since true would make inflate return the
        // parent and bind would then search the wrong root; parent must be non-null if
        // attachToParent is true.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_device_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child still throws even though the root was
        // already added to the parent.
        return bind(root);
    }

    public static RealmeCameraActivityDeviceDetailBinding bind(View rootView) {
        // Lookups follow the field order, with the il_ rows first and then tl_mobile_tracking,
        // tv_title_view and tv_unbind. id is updated just before each lookup, so it names
        // whichever view failed first. For example, if only the status light row is missing, the
        // ninth lookup returns null and id is il_status_light when the exception is built.
        int id = R.id.il_cloud_calibration;
        ItemCommonLayout cloudCalibrationLayout = (ItemCommonLayout)rootView.findViewById(id);
        if (cloudCalibrationLayout != null) {
            id = R.id.il_cloud_platform_setting;
            ItemCommonLayout cloudPlatformSettingLayout = (ItemCommonLayout)rootView.findViewById(id);
            if (cloudPlatformSettingLayout != null) {
                id = R.id.il_device_name;
                ItemCommonLayout deviceNameLayout = (ItemCommonLayout)rootView.findViewById(id);
                if (deviceNameLayout != null) {
                    id = R.id.il_device_share;
                    ItemCommonLayout deviceShareLayout = (ItemCommonLayout)rootView.findViewById(id);
                    if (deviceShareLayout != null) {
                        id = R.id.il_hardware_update;
                        ItemCommonLayout hardwareUpdateLayout = (ItemCommonLayout)rootView.findViewById(id);
                        if (hardwareUpdateLayout != null) {
                            id = R.id.il_legal_information;
                            ItemCommonLayout legalInformationLayout = (ItemCommonLayout)rootView.findViewById(id);
                            if (legalInformationLayout != null) {
                                id = R.id.il_mac_address;
                                ItemCommonLayout macAddressLayout = (ItemCommonLayout)rootView.findViewById(id);
                                if (macAddressLayout != null) {
                                    id = R.id.il_picture_setting;
                                    ItemCommonLayout pictureSettingLayout = (ItemCommonLayout)rootView.findViewById(id);
                                    if (pictureSettingLayout != null) {
                                        // The cast here is to ItemCommonToggleLayout; if the view
                                        // at this ID is a plain ItemCommonLayout, the cast throws
                                        // ClassCastException rather than the missing-view error.
                                        id = R.id.il_status_light;
                                        ItemCommonToggleLayout statusLightToggle = (ItemCommonToggleLayout)rootView.findViewById(id);
                                        if (statusLightToggle != null) {
                                            id = R.id.il_storage_setting;
                                            ItemCommonLayout storageSettingLayout = (ItemCommonLayout)rootView.findViewById(id);
                                            if (storageSettingLayout != null) {
                                                id = R.id.il_time_switch;
                                                ItemCommonLayout timeSwitchLayout = (ItemCommonLayout)rootView.findViewById(id);
                                                if (timeSwitchLayout != null) {
                                                    id = R.id.il_using_help;
                                                    ItemCommonLayout usingHelpLayout = (ItemCommonLayout)rootView.findViewById(id);
                                                    if (usingHelpLayout != null) {
                                                        id = R.id.il_warning_setting;
                                                        ItemCommonLayout warningSettingLayout = (ItemCommonLayout)rootView.findViewById(id);
                                                        if (warningSettingLayout != null) {
                                                            id = R.id.il_web_setting;
                                                            ItemCommonLayout webSettingLayout = (ItemCommonLayout)rootView.findViewById(id);
                                                            if (webSettingLayout != null) {
                                                                // This ID and il_cloud_calibration and tv_title_view
                                                                // are also used by another settings layout;
                                                                // findViewById stays within this root, so that
                                                                // causes no clash.
                                                                id = R.id.tl_mobile_tracking;
                                                                ItemCommonToggleLayout mobileTrackingToggle = (ItemCommonToggleLayout)rootView.findViewById(id);
                                                                if (mobileTrackingToggle != null) {
                                                                    id = R.id.tv_title_view;
                                                                    TitleView titleView = (TitleView)rootView.findViewById(id);
                                                                    if (titleView != null) {
                                                                        id = R.id.tv_unbind;
                                                                        TextView unbindText = (TextView)rootView.findViewById(id);
                                                                        if (unbindText != null) {
                                                                            // Reached only after all seventeen lookups returned
                                                                            // non-null; the root is cast to LinearLayout, which
                                                                            // must match the layout's root type.
                                                                            return new RealmeCameraActivityDeviceDetailBinding((LinearLayout) rootView, cloudCalibrationLayout, cloudPlatformSettingLayout, deviceNameLayout, deviceShareLayout, hardwareUpdateLayout, legalInformationLayout, macAddressLayout, pictureSettingLayout, statusLightToggle, storageSettingLayout, timeSwitchLayout, usingHelpLayout, warningSettingLayout, webSettingLayout, mobileTrackingToggle, titleView, unbindText);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID of the first failed lookup into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
