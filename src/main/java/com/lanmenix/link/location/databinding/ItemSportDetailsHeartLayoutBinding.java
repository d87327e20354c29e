/*
 * Wraps the item_sport_details_heart_layout view tree in an object whose final fields point at its
 * heart-rate chart, title, no-data tip and two nested data-item bindings. inflate creates the
 * views and hands the root to bind, and bind can also be called directly on an existing tree. bind
 * resolves every child once and either returns an instance with all fields set or throws, so
 * callers never see a partly filled binding.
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

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.sport.view.SportHeartRateChart;

public final class ItemSportDetailsHeartLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SportHeartRateChart heartChart;

    @NonNull
    public final TextView heartTitle;

    @NonNull
    public final ItemSportDataBinding itemEnd;

    @NonNull
    public final ItemSportDataBinding itemStart;

    @NonNull
    public final TextView noHeartTip;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private ItemSportDetailsHeartLayoutBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull SportHeartRateChart heartChart, @NonNull TextView heartTitle,
                                               @NonNull ItemSportDataBinding itemEnd, @NonNull ItemSportDataBinding itemStart,
                                               @NonNull TextView noHeartTip) {
        this.rootView = rootView;
        this.heartChart = heartChart;
        this.heartTitle = heartTitle;
        this.itemEnd = itemEnd;
        this.itemStart = itemStart;
        this.noHeartTip = noHeartTip;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root's real
     * type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportDetailsHeartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportDetailsHeartLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even though attachToRoot is false, so the inflater can build layout
        // params for that parent type; attaching is done separately below.
        View root = inflater.inflate(R.layout.item_sport_details_heart_layout, parent, false);
        // Passing true requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportDetailsHeartLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Each break leaves id holding the resource id of the lookup that just failed, which the
        // code after the block turns into a name for the exception message.
        missingId: {
            id = R.id.heartChart;
            SportHeartRateChart heartChart = rootView.findViewById(id);
            if (heartChart == null) {
                break missingId;
            }

            id = R.id.heartTitle;
            TextView heartTitle = rootView.findViewById(id);
            if (heartTitle == null) {
                break missingId;
            }

            id = R.id.itemEnd;
            View itemEnd = rootView.findViewById(id);
            if (itemEnd == null) {
                break missingId;
            }
            // The found subtree is turned into its own ItemSportDataBinding rather than kept as a
            // bare View; itemStart below is handled the same way.
            ItemSportDataBinding binditemEnd = ItemSportDataBinding.bind(itemEnd);

            id = R.id.itemStart;
            View itemStart = rootView.findViewById(id);
            if (itemStart == null) {
                break missingId;
            }
            ItemSportDataBinding binditemStart = ItemSportDataBinding.bind(itemStart);

            id = R.id.noHeartTip;
            TextView noHeartTip = rootView.findViewById(id);
            if (noHeartTip == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; binding any other root
            // type throws ClassCastException here.
            return new ItemSportDetailsHeartLayoutBinding((ConstraintLayout) rootView, heartChart,
                    heartTitle, binditemEnd, binditemStart, noHeartTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
