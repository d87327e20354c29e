/*
 * Holds typed references into item_headset_detect_view: a RecyclerView plus name, order, reason
 * and status TextViews. bind looks the five children up in a fixed order and throws on the first
 * one missing. Callers therefore get either a complete binding or an exception, never a partly
 * filled one.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

/**
 * 耳机检测item
 */
public final class ItemHeadsetDetectViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by id rl_detect_sub_item. It is the only required child that is not a TextView.
     */
    @NonNull
    public final RecyclerView detectList;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView order;

    @NonNull
    public final TextView reason;

    @NonNull
    public final TextView status;

    private ItemHeadsetDetectViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView detectList, @NonNull TextView name, @NonNull TextView order, @NonNull TextView reason,
            @NonNull TextView status) {
        this.rootView = rootView;
        this.detectList = detectList;
        this.name = name;
        this.order = order;
        this.reason = reason;
        this.status = status;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHeadsetDetectViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHeadsetDetectViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout attributes are resolved against it even when
        // the view is not attached.
        View root = inflater.inflate(R.layout.item_headset_detect_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHeadsetDetectViewBinding bind(@NonNull View rootView) {
        // Lookup order is rl_detect_sub_item, tv_name, tv_order, tv_reason, tv_status. id is
        // overwritten before each lookup, so it names the current candidate.
        int id = R.id.rl_detect_sub_item;
        RecyclerView detectList = rootView.findViewById(id);
        if (detectList != null) {
            id = R.id.tv_name;
            TextView name = rootView.findViewById(id);
            if (name != null) {
                id = R.id.tv_order;
                TextView order = rootView.findViewById(id);
                if (order != null) {
                    id = R.id.tv_reason;
                    TextView reason = rootView.findViewById(id);
                    if (reason != null) {
                        id = R.id.tv_status;
                        TextView status = rootView.findViewById(id);
                        if (status != null) {
                            // The cast to ConstraintLayout happens only here, after all five
                            // lookups succeed.
                            return new ItemHeadsetDetectViewBinding((ConstraintLayout) rootView, detectList, name, order,
                                    reason, status);
                        }
                    }
                }
            }
        }
        // For example, if tv_order is missing, id was last set to R.id.tv_order, and
        // getResourceName turns it into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
