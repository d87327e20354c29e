/*
 * Gives typed access to a picture settings layout under a LinearLayout root. It holds a title
 * view, two toggle rows named for basic shimmer and image rectify, and four plain item rows named
 * for anti-flicker, night vision, picture quality and picture rotation. inflate builds the layout
 * and passes its root to bind. bind checks the seven children in order and builds the binding only
 * when every one is present, otherwise it throws with the first missing ID.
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

public final class RealmeCameraActivityPictureSettingBinding implements ViewBinding {
    /**
     * Private; reached through getRoot as a View or getRootLayout as a LinearLayout.
     */
    private final LinearLayout rootView;

    public final ItemCommonLayout antiFlickerLayout;

    /**
     * A toggle row although its ID has the il_ prefix like the plain rows, so the view type cannot
     * be read from the ID.
     */
    public final ItemCommonToggleLayout basicShimmerToggle;

    public final ItemCommonToggleLayout imageRectifyToggle;

    public final ItemCommonLayout nightSeeLayout;

    public final ItemCommonLayout pictureQualityLayout;

    public final ItemCommonLayout pictureRotateLayout;

    /**
     * Bound from tv_title_view, an ID other layouts share; each binding looks it up only within
     * its own root.
     */
    public final TitleView titleView;

    /**
     * Private so the only source of instances is bind, which has already checked each view for
     * null.
     */
    private RealmeCameraActivityPictureSettingBinding(LinearLayout rootView,
            ItemCommonLayout antiFlickerLayout, ItemCommonToggleLayout basicShimmerToggle,
            ItemCommonToggleLayout imageRectifyToggle, ItemCommonLayout nightSeeLayout,
            ItemCommonLayout pictureQualityLayout, ItemCommonLayout pictureRotateLayout,
            TitleView titleView) {
        this.rootView = rootView;
        this.antiFlickerLayout = antiFlickerLayout;
        this.basicShimmerToggle = basicShimmerToggle;
        this.imageRectifyToggle = imageRectifyToggle;
        this.nightSeeLayout = nightSeeLayout;
        this.pictureQualityLayout = pictureQualityLayout;
        this.pictureRotateLayout = pictureRotateLayout;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityPictureSettingBinding inflate(
            LayoutInflater inflater) {
        // Passes a null parent and false, so the root comes back detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityPictureSettingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself, which bind needs;
        // when attaching, parent must be non-null and the root is added by addView.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_picture_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RealmeCameraActivityPictureSettingBinding bind(View rootView) {
        // Lookup order is anti-flicker, basic shimmer, image rectify, night see, picture quality,
        // picture rotate, then title. id always holds the ID being searched, so a null stops the
        // chain and that ID goes into the error. For example, if the picture quality row is
        // absent, the fifth lookup fails and the message names il_picture_quality.
        int id = R.id.il_anti_flicker;
        ItemCommonLayout antiFlickerLayout = (ItemCommonLayout)rootView.findViewById(id);
        if (antiFlickerLayout != null) {
            id = R.id.il_basic_shimmer;
            // Cast to the toggle type; a plain ItemCommonLayout at this ID throws
            // ClassCastException instead of the missing-view error.
            ItemCommonToggleLayout basicShimmerToggle = (ItemCommonToggleLayout)rootView.findViewById(id);
            if (basicShimmerToggle != null) {
                id = R.id.il_image_rectify;
                ItemCommonToggleLayout imageRectifyToggle = (ItemCommonToggleLayout)rootView.findViewById(id);
                if (imageRectifyToggle != null) {
                    id = R.id.il_night_see;
                    ItemCommonLayout nightSeeLayout = (ItemCommonLayout)rootView.findViewById(id);
                    if (nightSeeLayout != null) {
                        id = R.id.il_picture_quality;
                        ItemCommonLayout pictureQualityLayout = (ItemCommonLayout)rootView.findViewById(id);
                        if (pictureQualityLayout != null) {
                            id = R.id.il_picture_rotate;
                            ItemCommonLayout pictureRotateLayout = (ItemCommonLayout)rootView.findViewById(id);
                            if (pictureRotateLayout != null) {
                                id = R.id.tv_title_view;
                                TitleView titleView = (TitleView)rootView.findViewById(id);
                                if (titleView != null) {
                                    // All seven lookups succeeded; the root must be a LinearLayout
                                    // or this cast throws ClassCastException.
                                    return new RealmeCameraActivityPictureSettingBinding((LinearLayout) rootView, antiFlickerLayout, basicShimmerToggle, imageRectifyToggle, nightSeeLayout, pictureQualityLayout, pictureRotateLayout, titleView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Translates the numeric ID into its resource name; only the first missing view is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
