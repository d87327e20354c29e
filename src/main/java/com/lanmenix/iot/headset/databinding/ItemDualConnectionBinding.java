/*
 * Wraps the views of the item_dual_connection layout so callers reach them as typed fields instead
 * of repeated lookups. Both inflate overloads end in bind. bind casts the root to LinearLayout and
 * finds the phone-name and status TextViews by id. It calls the private constructor only after
 * both are found, so every field of a returned object is non-null.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

/**
 * 双连接item布局
 */
public final class ItemDualConnectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView phoneName;

    @NonNull
    public final TextView status;

    private ItemDualConnectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout container, @NonNull TextView phoneName, @NonNull TextView status) {
        this.rootView = rootView;
        // container and rootView end up as the same LinearLayout, because bind passes the cast
        // root for both.
        this.container = container;
        this.phoneName = phoneName;
        this.status = status;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDualConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDualConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. Attaching is done by
        // addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_dual_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDualConnectionBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than with the missing-view message.
        LinearLayout rootView2 = (LinearLayout) rootView;
        int id = R.id.tv_phone_name;
        TextView phoneName = rootView.findViewById(id);
        if (phoneName != null) {
            id = R.id.tv_status;
            TextView status = rootView.findViewById(id);
            if (status != null) {
                return new ItemDualConnectionBinding((LinearLayout) rootView, rootView2, phoneName, status);
            }
        }
        // id holds the last id tried, so the message names the first missing view, for example
        // tv_status when tv_phone_name was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
