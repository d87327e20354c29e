/*
 * Binds the views of the share_datalayout_type1 layout. Unlike the smalltype variants, the root is
 * a FrameLayout, posterImg is a plain ImageView, and there is no isSelectImg. There are also extra
 * distanceLayout, fbg and unitTv views. inflate builds the tree, bind finds fourteen views by ID,
 * and the private constructor stores them in final fields. A missing ID raises
 * NullPointerException naming the resource.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ShareDatalayoutType1Binding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView calories;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView distance;

    @NonNull
    public final LinearLayout distanceLayout;

    @NonNull
    public final FrameLayout fbg;

    @NonNull
    public final LinearLayout headLayout;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final ImageView posterImg;

    @NonNull
    public final LinearLayout sportResultLayout;

    @NonNull
    public final TextView sportTime;

    @NonNull
    public final TextView sportType;

    @NonNull
    public final TextView tvUserNick;

    @NonNull
    public final TextView unitTv;

    @NonNull
    public final TextView week;

    /**
     * Private, so bind is the only source of instances, and it passes only views that passed their
     * null checks.
     */
    private ShareDatalayoutType1Binding(
            @NonNull FrameLayout rootView, @NonNull TextView calories,
            @NonNull TextView date, @NonNull TextView distance,
            @NonNull LinearLayout distanceLayout, @NonNull FrameLayout fbg,
            @NonNull LinearLayout headLayout, @NonNull ImageView ivHead,
            @NonNull ImageView posterImg, @NonNull LinearLayout sportResultLayout,
            @NonNull TextView sportTime, @NonNull TextView sportType,
            @NonNull TextView tvUserNick, @NonNull TextView unitTv, @NonNull TextView week) {
        this.rootView = rootView;
        this.calories = calories;
        this.date = date;
        this.distance = distance;
        this.distanceLayout = distanceLayout;
        this.fbg = fbg;
        this.headLayout = headLayout;
        this.ivHead = ivHead;
        this.posterImg = posterImg;
        this.sportResultLayout = sportResultLayout;
        this.sportTime = sportTime;
        this.sportType = sportType;
        this.tvUserNick = tvUserNick;
        this.unitTv = unitTv;
        this.week = week;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareDatalayoutType1Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareDatalayoutType1Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params while attachment is deferred to the explicit addView
        // below.
        View root = inflater.inflate(R.layout.share_datalayout_type1, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, because addView is
            // called on it.
            parent.addView(root);
        }
        // Runs after the add, so a missing view throws with the root already in parent.
        return bind(root);
    }

    @NonNull
    public static ShareDatalayoutType1Binding bind(@NonNull View rootView) {
        // Looks up each required view by ID and stops at the first one that is missing.

        int id;
        // On a failed lookup the break skips the return and lands on the throw, with id still set
        // to the failing ID. For example, if unitTv is absent, id is R.id.unitTv and week is never
        // looked up.
        missingId:
        {
            id = R.id.calories;
            TextView calories = rootView.findViewById(id);
            if (calories == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = rootView.findViewById(id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distanceLayout;
            LinearLayout distanceLayout = rootView.findViewById(id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.fbg;
            // fbg is looked up among the root and its descendants like every other view; a view
            // under this ID that is not a FrameLayout throws ClassCastException at the assignment.
            FrameLayout fbg = rootView.findViewById(id);
            if (fbg == null) {
                break missingId;
            }

            id = R.id.headLayout;
            LinearLayout headLayout = rootView.findViewById(id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.iv_head;
            ImageView ivHead = rootView.findViewById(id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.posterImg;
            // Typed as plain ImageView here, so any ImageView subclass under this ID also
            // satisfies the lookup.
            ImageView posterImg = rootView.findViewById(id);
            if (posterImg == null) {
                break missingId;
            }

            id = R.id.sportResultLayout;
            LinearLayout sportResultLayout = rootView.findViewById(id);
            if (sportResultLayout == null) {
                break missingId;
            }

            id = R.id.sportTime;
            TextView sportTime = rootView.findViewById(id);
            if (sportTime == null) {
                break missingId;
            }

            id = R.id.sportType;
            TextView sportType = rootView.findViewById(id);
            if (sportType == null) {
                break missingId;
            }

            id = R.id.tv_user_nick;
            TextView tvUserNick = rootView.findViewById(id);
            if (tvUserNick == null) {
                break missingId;
            }

            id = R.id.unitTv;
            TextView unitTv = rootView.findViewById(id);
            if (unitTv == null) {
                break missingId;
            }

            id = R.id.week;
            TextView week = rootView.findViewById(id);
            if (week == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeed; the cast throws ClassCastException
            // if the root is not a FrameLayout.
            return new ShareDatalayoutType1Binding(
                    (FrameLayout) rootView, calories, date, distance, distanceLayout, fbg,
                    headLayout, ivHead, posterImg, sportResultLayout, sportTime, sportType,
                    tvUserNick, unitTv, week);
        }
        // getResourceName returns package:type/entry, for example ending in id/unitTv, and the
        // message appends it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
