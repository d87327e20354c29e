/*
 * Binds the guide item layout. Its root LinearLayout holds an ImageView, a RecyclerView, a
 * TextView and a pair of buttons, one NearButton and one NearOutlineButton. Both inflate overloads
 * end in bind, which looks up the five views by id, stops at the first one not found and reports
 * its resource name in a NullPointerException. findViewById searches the whole subtree, so these
 * views may sit at any depth below the root, not only as direct children.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.heytap.nearx.uikit.widget.NearOutlineButton;
import com.lanmenix.iot.cleanrobot.R;

public final class RealmeCleanrobotItemGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView text;

    /**
     * This field is found by the tv_next id but is typed as NearButton. The layout must declare
     * that type there, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NearButton nextButton;

    /**
     * This field is found by tv_previous and must be a NearOutlineButton in the layout, for the
     * same cast reason as nextButton.
     */
    @NonNull
    public final NearOutlineButton previousButton;

    private RealmeCleanrobotItemGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull RecyclerView recyclerView, @NonNull TextView text,
            @NonNull NearButton nextButton, @NonNull NearOutlineButton previousButton) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
        this.text = text;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealmeCleanrobotItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCleanrobotItemGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false in this call; a true flag is honoured by addView below and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.realme_cleanrobot_item_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCleanrobotItemGuideBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Checks run in the order image, list, text, next, previous, so the first missing view in
        // that order is the one named in the exception.
        missingId: {
            id = R.id.iv;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The generic findViewById casts to the declared type on assignment, so a wrong view
            // type fails here and not as a null.
            id = R.id.tv_next;
            NearButton nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.tv_previous;
            NearOutlineButton previousButton = rootView.findViewById(id);
            if (previousButton == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout.
            return new RealmeCleanrobotItemGuideBinding((LinearLayout) rootView, image, recyclerView,
                    text, nextButton, previousButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
