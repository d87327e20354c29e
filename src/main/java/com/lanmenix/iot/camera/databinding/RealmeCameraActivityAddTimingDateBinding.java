/*
 * Gives typed access to a layout under a LinearLayout root that holds a title view and three item
 * rows, named for start time, end time and repeat type. inflate builds the layout and passes its
 * root to bind. bind checks each row by ID and returns a binding only when all four views are
 * present, otherwise throwing with the missing ID's name.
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

public final class RealmeCameraActivityAddTimingDateBinding implements ViewBinding {
    /**
     * Private; exposed through getRoot as a View and through getRootLayout as a LinearLayout.
     */
    private final LinearLayout rootView;

    public final ItemCommonLayout endTimeLayout;

    public final ItemCommonLayout repeatTypeLayout;

    public final ItemCommonLayout startTimeLayout;

    public final TitleView titleView;

    private RealmeCameraActivityAddTimingDateBinding(LinearLayout rootView,
            ItemCommonLayout endTimeLayout, ItemCommonLayout repeatTypeLayout,
            ItemCommonLayout startTimeLayout, TitleView titleView) {
        this.rootView = rootView;
        this.endTimeLayout = endTimeLayout;
        this.repeatTypeLayout = repeatTypeLayout;
        this.startTimeLayout = startTimeLayout;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityAddTimingDateBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityAddTimingDateBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's own root, which
        // bind expects; when attaching, parent must be non-null and the view is added by hand.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_add_timing_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RealmeCameraActivityAddTimingDateBinding bind(View rootView) {
        // Lookups run in the order end time, repeat type, start time, title, and stop at the first
        // null. id then still holds that view's ID for the error message, so if the repeat type
        // row is missing the message names il_repeat_type even if later views are missing too.
        int id = R.id.il_end_time;
        ItemCommonLayout endTimeLayout = (ItemCommonLayout)rootView.findViewById(id);
        if (endTimeLayout != null) {
            id = R.id.il_repeat_type;
            ItemCommonLayout repeatTypeLayout = (ItemCommonLayout)rootView.findViewById(id);
            if (repeatTypeLayout != null) {
                id = R.id.il_start_time;
                ItemCommonLayout startTimeLayout = (ItemCommonLayout)rootView.findViewById(id);
                if (startTimeLayout != null) {
                    id = R.id.tv_title_view;
                    TitleView titleView = (TitleView)rootView.findViewById(id);
                    if (titleView != null) {
                        // The root is cast to LinearLayout, so a layout whose root has another
                        // type fails here with ClassCastException.
                        return new RealmeCameraActivityAddTimingDateBinding((LinearLayout) rootView, endTimeLayout, repeatTypeLayout, startTimeLayout, titleView);
                    }
                }
            }
        }
        // Reports only the first missing view, in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
