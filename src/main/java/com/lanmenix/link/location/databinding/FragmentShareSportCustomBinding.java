/*
 * Binds the fragment_share_sport_custom layout: a RelativeLayout root with two required
 * RecyclerViews, onlyDataRv and then onlyPosterRv, each looked up by ID. inflate builds the tree
 * and passes it to bind. The binding is built only when both views are found; otherwise bind
 * throws NullPointerException naming the first missing ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class FragmentShareSportCustomBinding implements ViewBinding {
    /**
     * The two RecyclerViews are independent views with their own IDs; nothing here links their
     * adapters or contents.
     */
    @NonNull
    public final RecyclerView onlyDataRv;
    @NonNull
    public final RecyclerView onlyPosterRv;
    @NonNull
    private final RelativeLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    private FragmentShareSportCustomBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView onlyDataRv, @NonNull RecyclerView onlyPosterRv) {
        this.rootView = rootView;
        this.onlyDataRv = onlyDataRv;
        this.onlyPosterRv = onlyPosterRv;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentShareSportCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareSportCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching happens below when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_share_sport_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShareSportCustomBinding bind(@NonNull View rootView) {
        int id = R.id.onlyDataRv;
        RecyclerView onlyDataRv = (RecyclerView) rootView.findViewById(id);
        if (onlyDataRv != null) {
            // id is reassigned before the second lookup. If onlyDataRv is found but onlyPosterRv
            // is not, the error names onlyPosterRv. If onlyDataRv is missing, onlyPosterRv is
            // never searched.
            id = R.id.onlyPosterRv;
            RecyclerView onlyPosterRv = (RecyclerView) rootView.findViewById(id);
            if (onlyPosterRv != null) {
                // Casts the root to RelativeLayout, which throws ClassCastException if the given
                // view is another type.
                return new FragmentShareSportCustomBinding((RelativeLayout) rootView, onlyDataRv, onlyPosterRv);
            }
        }
        // getResourceName turns the failing ID into its package:id/name string for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
