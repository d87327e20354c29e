/*
 * View binding for the activity_multi_channel_camera layout. It has two required children, a
 * MultiCameraListPanelHor and an ImageView, under a RelativeLayout root. inflate creates the tree
 * unattached and optionally adds it to the parent. bind then looks up both children and throws a
 * NullPointerException naming the first id not found.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraListPanelHor;

/**
 * A view binding class for the activity_multi_channel_camera.xml layout file.
 */
public final class ActivityMultiChannelCameraBinding implements ViewBinding {
    /**
     * The main root view of this layout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final MultiCameraListPanelHor listPanel;

    @NonNull
    public final ImageView viewpagerBack;

    /**
     * The constructor is private, so only bind creates instances, and only after both children
     * were found.
     */
    private ActivityMultiChannelCameraBinding(@NonNull RelativeLayout rootLayout, @NonNull MultiCameraListPanelHor listPanel, @NonNull ImageView viewpagerBack) {
        this.rootLayout = rootLayout;
        this.listPanel = listPanel;
        this.viewpagerBack = viewpagerBack;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMultiChannelCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMultiChannelCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind sees the layout's own root. Setting attachToParent to true
        // requires a non-null parent, since the root is added to it directly below.
        View root = inflater.inflate(R.layout.activity_multi_channel_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMultiChannelCameraBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the exception below names whichever of the two ids was
        // missing. If listPanel is absent, the second lookup never runs.
        int id = R.id.listPanel;
        MultiCameraListPanelHor listPanel = rootView.findViewById(id);
        if (listPanel != null) {
            id = R.id.multi_channel_viewpager_back;
            ImageView viewpagerBack = rootView.findViewById(id);
            if (viewpagerBack != null) {
                // The root must be a RelativeLayout. The cast runs only after both children were
                // found, so a wrong root type raises ClassCastException, not the missing-view
                // error.
                return new ActivityMultiChannelCameraBinding((RelativeLayout) rootView, listPanel, viewpagerBack);
            }
        }

        // getResourceName expands the id left by the failed lookup into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
