/*
 * Binds the item_sport_details_max_vo2_layout tree to typed fields: a title TextView and a nested
 * binding for an aerobic training-effect item. inflate builds the views and passes the root to
 * bind, which returns an instance with both fields set or throws naming the first missing id.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemSportDetailsMaxVo2LayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from the view with id itemAerobic, not aerobicTraining, so search the layout for
     * itemAerobic when changing this item.
     */
    @NonNull
    public final ItemSportDetailsAerobicTrainingEffectBinding aerobicTraining;

    @NonNull
    public final TextView vo2MaxTitle;

    private ItemSportDetailsMaxVo2LayoutBinding(@NonNull LinearLayout rootView,
                                                @NonNull ItemSportDetailsAerobicTrainingEffectBinding aerobicTraining,
                                                @NonNull TextView vo2MaxTitle) {
        this.rootView = rootView;
        this.aerobicTraining = aerobicTraining;
        this.vo2MaxTitle = vo2MaxTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportDetailsMaxVo2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportDetailsMaxVo2LayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; the parent only shapes the layout params, and addView below
        // attaches when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_sport_details_max_vo2_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportDetailsMaxVo2LayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.itemAerobic;
            View itemAerobic = rootView.findViewById(id);
            if (itemAerobic == null) {
                break missingId;
            }
            // The subtree found by id is passed to the nested binding's own bind, which looks up
            // the views inside it.
            ItemSportDetailsAerobicTrainingEffectBinding binditemAerobic = ItemSportDetailsAerobicTrainingEffectBinding.bind(itemAerobic);

            id = R.id.vo2MaxTitle;
            TextView vo2MaxTitle = rootView.findViewById(id);
            if (vo2MaxTitle == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type fails here with
            // ClassCastException.
            return new ItemSportDetailsMaxVo2LayoutBinding((LinearLayout) rootView, binditemAerobic,
                    vo2MaxTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
