/*
 * Gives typed access to a settings layout under a LinearLayout root: a title view, an item row
 * named for cloud calibration and a toggle row named for mobile tracking. inflate builds the
 * layout and hands its root to bind. bind resolves the three children by ID in turn and throws on
 * the first one it cannot find.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public final class RealmeCameraActivityCloudplatformSettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * A plain item row; unlike mobileTrackingToggle it is typed as ItemCommonLayout rather than
     * the toggle variant.
     */
    public final ItemCommonLayout cloudCalibrationLayout;

    public final ItemCommonToggleLayout mobileTrackingToggle;

    public final TitleView titleView;

    private RealmeCameraActivityCloudplatformSettingBinding(LinearLayout rootView,
            ItemCommonLayout cloudCalibrationLayout, ItemCommonToggleLayout mobileTrackingToggle,
            TitleView titleView) {
        this.rootView = rootView;
        this.cloudCalibrationLayout = cloudCalibrationLayout;
        this.mobileTrackingToggle = mobileTrackingToggle;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityCloudplatformSettingBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityCloudplatformSettingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so bind receives the layout root and not the parent;
        // attaching, when asked, is done by addView and needs a non-null parent.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_cloudplatform_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RealmeCameraActivityCloudplatformSettingBinding bind(View rootView) {
        // findViewById searches only this root and its descendants, so these IDs resolve within
        // this layout even though other layouts use the same ID constants.
        int id = R.id.il_cloud_calibration;
        ItemCommonLayout cloudCalibrationLayout = (ItemCommonLayout)rootView.findViewById(id);
        if (cloudCalibrationLayout != null) {
            id = R.id.tl_mobile_tracking;
            ItemCommonToggleLayout mobileTrackingToggle = (ItemCommonToggleLayout)rootView.findViewById(id);
            if (mobileTrackingToggle != null) {
                id = R.id.tv_title_view;
                TitleView titleView = (TitleView)rootView.findViewById(id);
                if (titleView != null) {
                    // All three lookups passed; casting the root to LinearLayout throws
                    // ClassCastException if the layout root is another type.
                    return new RealmeCameraActivityCloudplatformSettingBinding((LinearLayout) rootView, cloudCalibrationLayout, mobileTrackingToggle, titleView);
                }
            }
        }
        // id holds the ID of the lookup that failed, because each assignment comes just before its
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
