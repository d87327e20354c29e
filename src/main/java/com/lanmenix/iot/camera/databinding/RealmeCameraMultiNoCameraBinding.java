/*
 * Binds a layout whose FrameLayout root holds a single required ImageView, found by the
 * multi_no_camera ID. Both inflate methods end in bind, which throws with the ID's resource name
 * if that view is absent. A returned binding therefore always has both of its references set.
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

public final class RealmeCameraMultiNoCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView multiNoCamera;

    private RealmeCameraMultiNoCameraBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView multiNoCamera) {
        this.rootView = rootView;
        this.multiNoCamera = multiNoCamera;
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
    public static RealmeCameraMultiNoCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout attributes are not resolved against a
        // container until the root is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraMultiNoCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and attaching happens below, so bind gets the
        // FrameLayout root rather than the parent. If attachToParent is true, the parent must not
        // be null.
        View root = inflater.inflate(R.layout.realme_camera_multi_no_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraMultiNoCameraBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.multi_no_camera;
            ImageView multiNoCamera = rootView.findViewById(id);
            if (multiNoCamera == null) {
                break missingId;
            }

            return new RealmeCameraMultiNoCameraBinding((FrameLayout) rootView, multiNoCamera);
        }
        // With only one lookup, reaching this line always means that multi_no_camera was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
