/*
 * Binds the fragment_simple_leaderboard layout. Its ConstraintLayout root is exposed twice, as the
 * private rootView and as the public rootLayout, and both hold the same object. bind casts the
 * root first, then finds four required children in a fixed order. It returns a binding holding all
 * of them, or throws NullPointerException naming the first ID it did not find.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class FragmentSimpleLeaderboardBinding implements ViewBinding {
    /**
     * noNetWorkOrRankLayout, noRankOrNetWorkImg and noRankOrNetWorkTv are three separate lookups,
     * so each ID must exist in the layout on its own.
     */
    @NonNull
    public final LinearLayout noNetWorkOrRankLayout;
    @NonNull
    public final ImageView noRankOrNetWorkImg;
    @NonNull
    public final TextView noRankOrNetWorkTv;
    @NonNull
    public final RecyclerView rankingRv;
    /**
     * rootLayout is not found by ID. bind assigns it the root itself, so it is the same object
     * that getRootView returns.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root typed as View for the ViewBinding contract.
        return getRootView();
    }

    private FragmentSimpleLeaderboardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout noNetWorkOrRankLayout, @NonNull ImageView noRankOrNetWorkImg, @NonNull TextView noRankOrNetWorkTv, @NonNull RecyclerView rankingRv) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.noNetWorkOrRankLayout = noNetWorkOrRankLayout;
        this.noRankOrNetWorkImg = noRankOrNetWorkImg;
        this.noRankOrNetWorkTv = noRankOrNetWorkTv;
        this.rankingRv = rankingRv;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSimpleLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSimpleLeaderboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies only layout params. Attaching is done below when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_simple_leaderboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSimpleLeaderboardBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even if all four children are present.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        int id = R.id.noNetWorkOrRankLayout;
        LinearLayout noNetWorkOrRankLayout = (LinearLayout) rootView.findViewById(id);
        if (noNetWorkOrRankLayout != null) {
            id = R.id.noRankOrNetWorkImg;
            ImageView noRankOrNetWorkImg = (ImageView) rootView.findViewById(id);
            if (noRankOrNetWorkImg != null) {
                id = R.id.noRankOrNetWorkTv;
                TextView noRankOrNetWorkTv = (TextView) rootView.findViewById(id);
                if (noRankOrNetWorkTv != null) {
                    id = R.id.rankingRv;
                    RecyclerView rankingRv = (RecyclerView) rootView.findViewById(id);
                    if (rankingRv != null) {
                        // The same root object is passed for both rootView and rootLayout.
                        return new FragmentSimpleLeaderboardBinding(rootLayout, rootLayout, noNetWorkOrRankLayout, noRankOrNetWorkImg, noRankOrNetWorkTv, rankingRv);
                    }
                }
            }
        }
        // For example, if the first three children are found but rankingRv is missing, id equals
        // R.id.rankingRv and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
