/*
 * Binds the activity_virtual_device layout, a LinearLayout root with a RecyclerView and a
 * TitleView, to typed final fields. inflate builds the tree and hands it to bind, which either
 * returns an instance with both fields set or throws naming the first missing view.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.headset.R;

public final class ActivityVirtualDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TitleView titleView;

    private ActivityVirtualDeviceBinding(@NonNull LinearLayout rootView,
                                         @NonNull RecyclerView recyclerView, @NonNull TitleView titleView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment; the caller places the returned root.
     */
    @NonNull
    public static ActivityVirtualDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVirtualDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only shapes the root's layout parameters; the add below attaches it and
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_virtual_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVirtualDeviceBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, if title_view is absent after recycler_view was found,
        // the throw reports R.id.title_view rather than the first ID.
        int id;
        missingId:
        {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast.
            return new ActivityVirtualDeviceBinding((LinearLayout) rootView, recyclerView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
