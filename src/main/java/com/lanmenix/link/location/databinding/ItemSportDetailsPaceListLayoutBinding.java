/*
 * Binds the item_sport_details_pace_list_layout tree: two nested data-item bindings, a
 * RecyclerView for the pace rows, and title and see-more TextViews. inflate builds the views and
 * passes the root to bind, which checks the children in a fixed order and returns a complete
 * binding or throws for the first one missing.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemSportDetailsPaceListLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ItemSportDataBinding itemEnd;

    @NonNull
    public final ItemSportDataBinding itemStart;

    /**
     * Looked up by the id paceRv, so the field name and the layout id differ.
     */
    @NonNull
    public final RecyclerView paceRecycler;

    @NonNull
    public final TextView paceTitle;

    @NonNull
    public final TextView seeMore;

    private ItemSportDetailsPaceListLayoutBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull ItemSportDataBinding itemEnd, @NonNull ItemSportDataBinding itemStart,
                                                  @NonNull RecyclerView paceRecycler, @NonNull TextView paceTitle,
                                                  @NonNull TextView seeMore) {
        this.rootView = rootView;
        this.itemEnd = itemEnd;
        this.itemStart = itemStart;
        this.paceRecycler = paceRecycler;
        this.paceTitle = paceTitle;
        this.seeMore = seeMore;
    }

    /**
     * Returns the root typed as ConstraintLayout instead of the plain View that ViewBinding
     * declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportDetailsPaceListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportDetailsPaceListLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here; the parent only supplies layout params, and attaching
        // happens below through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_sport_details_pace_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportDetailsPaceListLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Checks run in the order itemEnd, itemStart, paceRv, paceTitle, seeMore; if both paceRv
        // and seeMore are absent, the message names paceRv because it is checked first.
        missingId: {
            id = R.id.itemEnd;
            View itemEnd = rootView.findViewById(id);
            if (itemEnd == null) {
                break missingId;
            }
            // Wraps the itemEnd subtree in its own ItemSportDataBinding, just as itemStart is
            // wrapped below.
            ItemSportDataBinding binditemEnd = ItemSportDataBinding.bind(itemEnd);

            id = R.id.itemStart;
            View itemStart = rootView.findViewById(id);
            if (itemStart == null) {
                break missingId;
            }
            ItemSportDataBinding binditemStart = ItemSportDataBinding.bind(itemStart);

            id = R.id.paceRv;
            RecyclerView paceRecycler = rootView.findViewById(id);
            if (paceRecycler == null) {
                break missingId;
            }

            id = R.id.paceTitle;
            TextView paceTitle = rootView.findViewById(id);
            if (paceTitle == null) {
                break missingId;
            }

            id = R.id.seeMore;
            TextView seeMore = rootView.findViewById(id);
            if (seeMore == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; a different root type throws
            // ClassCastException instead of the missing-view exception.
            return new ItemSportDetailsPaceListLayoutBinding((ConstraintLayout) rootView, binditemEnd,
                    binditemStart, paceRecycler, paceTitle, seeMore);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
