/*
 * Binds an item layout whose FrameLayout root contains a second FrameLayout and a stroke
 * ImageView. Bind looks up the container and then the stroke view, throwing with the resource name
 * of the first one absent. The root itself needs no lookup and is exposed both privately and
 * through a public field.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraItemImageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull

    public final FrameLayout containerFrameLayout;

    @NonNull
    public final ImageView ivStroke;

    /**
     * Same object as rootView. Bind sets both from the one root argument, so this public field
     * only exposes the private root under the layout's own name.
     */
    @NonNull
    public final FrameLayout rootFrameLayout;

    private RealmeCameraItemImageBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout containerFrameLayout,
            @NonNull ImageView ivStroke,
            @NonNull FrameLayout rootFrameLayout) {
        this.rootView = rootView;
        this.containerFrameLayout = containerFrameLayout;
        this.ivStroke = ivStroke;
        this.rootFrameLayout = rootFrameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraItemImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. If attachToParent is true and the parent is
        // null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.realme_camera_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraItemImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.container_frame_layout;
            FrameLayout containerFrameLayout = rootView.findViewById(id);
            if (containerFrameLayout == null) {
                break missingId;
            }

            id = R.id.ivStroke;
            ImageView ivStroke = rootView.findViewById(id);
            if (ivStroke == null) {
                break missingId;
            }

            // Taken from the root by a cast instead of findViewById, so it cannot be missing and
            // has no null check. A root that is not a FrameLayout throws ClassCastException here.
            FrameLayout rootFrameLayout = (FrameLayout) rootView;

            return new RealmeCameraItemImageBinding((FrameLayout) rootView, containerFrameLayout,
                    ivStroke, rootFrameLayout);
        }
        // id still holds the last ID tried, which is the one that failed, because the root cast
        // never changes it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
