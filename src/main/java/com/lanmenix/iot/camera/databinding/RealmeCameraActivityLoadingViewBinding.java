/*
 * Binds a layout whose root is a ConstraintLayout and exposes no child views, so the binding holds
 * only that root. inflate builds the layout and hands it to bind, which only checks and casts the
 * root.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

import java.util.Objects;

public final class RealmeCameraActivityLoadingViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private RealmeCameraActivityLoadingViewBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityLoadingViewBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityLoadingViewBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root, not the parent, reaches bind; attaching needs
        // a non-null parent.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_loading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RealmeCameraActivityLoadingViewBinding bind(View rootView) {
        // With no child IDs to check, the only guard is on the root itself: a null root throws
        // NullPointerException with the message rootView, rather than the missing-ID error used
        // when a child is absent.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new RealmeCameraActivityLoadingViewBinding((ConstraintLayout) rootView);
    }
}
