/*
 * Binds the activity_stone_key_setting layout, a ConstraintLayout root with a RecyclerView, a
 * SwipeRefreshLayout and an AppCompat Toolbar, to typed final fields. The inflate overloads
 * inflate the layout and pass the tree to bind. bind checks the three IDs in order and throws on
 * the first missing one, so a returned instance has no null field.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ActivityStoneKeySettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    /**
     * This is the AppCompat Toolbar class, so a platform android.widget.Toolbar under tool_bar
     * would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolBar;

    private ActivityStoneKeySettingBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeLayout,
                                           @NonNull Toolbar toolBar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeLayout = swipeLayout;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root detached.
     */
    @NonNull
    public static ActivityStoneKeySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoneKeySettingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters; attaching happens on the next step when
        // requested, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_stone_key_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoneKeySettingBinding bind(@NonNull View rootView) {
        // Keeps the last looked-up ID so the exception after the block names the view that was
        // missing; e.g. a layout without swipe_layout ends with id equal to R.id.swipe_layout.
        int id;
        missingId:
        {
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) rootView.findViewById(id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = (Toolbar) rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            return new ActivityStoneKeySettingBinding((ConstraintLayout) rootView, recyclerView,
                    swipeLayout, toolBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
