/*
 * Binds the item_headset_detect_sub_view layout, a ConstraintLayout holding a name and a status
 * TextView, to typed fields. inflate creates the view and delegates to bind, which requires
 * tv_name and then tv_status before building the object.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

/**
 * 耳机检测子item
 */
public final class ItemHeadsetDetectSubViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView status;

    private ItemHeadsetDetectSubViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
            @NonNull TextView status) {
        this.rootView = rootView;
        this.name = name;
        this.status = status;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeadsetDetectSubViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeadsetDetectSubViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. attachToParent instead decides whether addView
        // appends the new view as the parent's last child.
        View root = inflater.inflate(R.layout.item_headset_detect_sub_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeadsetDetectSubViewBinding bind(@NonNull View rootView) {
        // findViewById also matches the root itself or any descendant, so the first view with this
        // id in the subtree is taken.
        int id = R.id.tv_name;
        TextView name = rootView.findViewById(id);
        if (name != null) {
            id = R.id.tv_status;
            TextView status = rootView.findViewById(id);
            if (status != null) {
                return new ItemHeadsetDetectSubViewBinding((ConstraintLayout) rootView, name,
                        status);
            }
        }
        // This is reached when either lookup returned null. id then names that view: tv_name if
        // the first lookup failed, tv_status if only the second did.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
