/*
 * Binds the fragment_data_type_leaderboard layout, whose root view is itself the RecyclerView.
 * bind therefore does no child lookups; it only checks for null and casts the given view. The
 * public recyclerView field and the private root field point to the same object.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

import java.util.Objects;

public final class FragmentDataTypeLeaderboardBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final RecyclerView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    private FragmentDataTypeLeaderboardBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public RecyclerView getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDataTypeLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDataTypeLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching happens below when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_data_type_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDataTypeLeaderboardBinding bind(@NonNull View rootView) {
        // A null view fails here with a NullPointerException whose message is "rootView". A
        // non-null view that is not a RecyclerView fails the cast on the next line with
        // ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new FragmentDataTypeLeaderboardBinding(recyclerView, recyclerView);
    }
}
