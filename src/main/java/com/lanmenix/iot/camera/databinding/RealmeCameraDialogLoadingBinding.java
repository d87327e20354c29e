/*
 * Binds a layout whose ConstraintLayout root holds a single ProgressBar, and bind requires that
 * ProgressBar to be found before it creates the binding.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraDialogLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar pbLoading;

    private RealmeCameraDialogLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.pbLoading = pbLoading;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; attachToParent true requires it to be non-null for
        // the addView below.
        View root = inflater.inflate(R.layout.realme_camera_dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraDialogLoadingBinding bind(@NonNull View rootView) {
        // The only id checked is the ProgressBar's, so after a break it always names that view.
        int id;
        missingId: {
            id = R.id.pb_loading;
            ProgressBar pbLoading = (ProgressBar) rootView.findViewById(id);
            if (pbLoading == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after the
            // ProgressBar lookup has already succeeded.
            return new RealmeCameraDialogLoadingBinding((ConstraintLayout) rootView, pbLoading);
        }
        // getResourceName converts the int id into a readable resource name for the exception
        // text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
