/*
 * Binds the main layout, whose only bound view is its ConstraintLayout root. No children are
 * looked up, so bind cannot fail over a missing id. It fails only on a null root or on a root of
 * another type.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.scaleneo.R;

public final class AiotScaleneoActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private AiotScaleneoActivityMainBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiotScaleneoActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiotScaleneoActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.aiot_scaleneo_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiotScaleneoActivityMainBinding bind(@NonNull View rootView) {
        // The only check bind makes, since there are no child ids to verify.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new AiotScaleneoActivityMainBinding((ConstraintLayout) rootView);
    }
}
