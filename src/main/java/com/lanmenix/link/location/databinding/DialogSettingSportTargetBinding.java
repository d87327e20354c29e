/*
 * Gives typed access to the views of the dialog_setting_sport_target layout. inflate builds the
 * view tree and hands it to bind. bind looks up six required child views under a ConstraintLayout
 * root. It either returns a binding holding all six or throws, naming the first one it did not
 * find. Every view field is final and set once in the private constructor, so a binding only
 * exists after all six lookups have succeeded.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.wheel.WheelView;
import com.lanmenix.link.location.R;

public final class DialogSettingSportTargetBinding implements ViewBinding {
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final View centerLineV;
    @NonNull
    public final TextView confirmTv;
    /**
     * Private root, reached through getRootView or getRoot; it is the same object that was passed
     * to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final WheelView leftWheelView;
    @NonNull
    public final WheelView rightWheelView;
    @NonNull
    public final TextView titleTv;

    @Override
    @NonNull
    public View getRoot() {
        // Satisfies ViewBinding by returning the ConstraintLayout root typed as a plain View.
        return getRootView();
    }

    private DialogSettingSportTargetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv, @NonNull View centerLineV, @NonNull TextView confirmTv, @NonNull WheelView leftWheelView, @NonNull WheelView rightWheelView, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.centerLineV = centerLineV;
        this.confirmTv = confirmTv;
        this.leftWheelView = leftWheelView;
        this.rightWheelView = rightWheelView;
        this.titleTv = titleTv;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static DialogSettingSportTargetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingSportTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the parent only supplies layout params, and attaching
        // happens separately below. When attachToParent is true, parent must be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_setting_sport_target, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSettingSportTargetBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID in id before searching, so when a lookup returns null, id
        // still holds that view's ID. For example, if cancelTv and centerLineV are found but
        // confirmTv is absent, id equals R.id.confirmTv and the error below names it.
        int id = R.id.cancelTv;
        TextView cancelTv = (TextView) rootView.findViewById(id);
        if (cancelTv != null) {
            id = R.id.centerLineV;
            View centerLineV = rootView.findViewById(id);
            if (centerLineV != null) {
                id = R.id.confirmTv;
                TextView confirmTv = (TextView) rootView.findViewById(id);
                if (confirmTv != null) {
                    id = R.id.leftWheelView;
                    WheelView leftWheelView = (WheelView) rootView.findViewById(id);
                    if (leftWheelView != null) {
                        id = R.id.rightWheelView;
                        WheelView rightWheelView = (WheelView) rootView.findViewById(id);
                        if (rightWheelView != null) {
                            id = R.id.titleTv;
                            TextView titleTv = (TextView) rootView.findViewById(id);
                            if (titleTv != null) {
                                // The cast throws ClassCastException if the given root is not a
                                // ConstraintLayout, even when all six children were found.
                                return new DialogSettingSportTargetBinding((ConstraintLayout) rootView, cancelTv, centerLineV, confirmTv, leftWheelView, rightWheelView, titleTv);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric ID into its
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
