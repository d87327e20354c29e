/*
 * View binding for the activity_relay_mode_helper layout: a LinearLayout root with a TextView and
 * a TitleView. The TitleView comes from this module's widget package, not the common one. inflate
 * creates the tree unattached and optionally adds it to the parent. bind resolves both children
 * and throws a NullPointerException naming the first missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;

/**
 * A view binding class for the activity_relay_mode_helper.xml layout file.
 */
public final class ActivityRelayModeHelperBinding implements ViewBinding {
    /**
     * The main root view of this layout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bound from R.id.relay_mode_helper.
     */
    @NonNull
    public final TextView helperText;

    /**
     * Bound from R.id.tv_title_view.
     */
    @NonNull
    public final TitleView titleView;

    private ActivityRelayModeHelperBinding(@NonNull LinearLayout rootLayout, @NonNull TextView helperText,
                                           @NonNull TitleView titleView) {
        this.rootLayout = rootLayout;
        this.helperText = helperText;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityRelayModeHelperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRelayModeHelperBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflated unattached so the same root reaches bind either way. Setting attachToParent to
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_relay_mode_helper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRelayModeHelperBinding bind(@NonNull View rootView) {
        // id holds the lookup in progress, so a missing R.id.tv_title_view is reported by its own
        // name, not by the first id.
        int id = R.id.relay_mode_helper;
        TextView helper = rootView.findViewById(id);
        if (helper != null) {
            id = R.id.tv_title_view;
            TitleView titleView = rootView.findViewById(id);
            if (titleView != null) {
                // The root cast to LinearLayout runs only after both lookups succeed.
                return new ActivityRelayModeHelperBinding((LinearLayout) rootView, helper, titleView);
            }
        }

        // getResourceName turns the failed id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
