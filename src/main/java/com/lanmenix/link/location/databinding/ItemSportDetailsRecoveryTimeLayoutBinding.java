/*
 * Binds the item_sport_details_recovery_time_layout tree, whose children are all TextViews: a
 * title, value, unit, description, date, state and a guide_line_1 view. inflate creates the views
 * and passes the root to bind, which looks up the seven children in order and either returns a
 * binding with every field set or throws naming the first id it could not find.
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

public final class ItemSportDetailsRecoveryTimeLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dataDescribe;

    @NonNull
    public final TextView dataUnit;

    @NonNull
    public final TextView dataValue;

    @NonNull
    public final TextView date;

    /**
     * Although named like a guide line, this is a TextView found by id guide_line_1; the field
     * name is that id with underscores removed and the next letter capitalised.
     */
    @NonNull
    public final TextView guideLine1;

    @NonNull
    public final TextView recoveryTimeTitle;

    @NonNull
    public final TextView state;

    /**
     * Private, so only bind creates instances, and only after all seven views were found.
     */
    private ItemSportDetailsRecoveryTimeLayoutBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull TextView dataDescribe, @NonNull TextView dataUnit, @NonNull TextView dataValue,
                                                      @NonNull TextView date, @NonNull TextView guideLine1,
                                                      @NonNull TextView recoveryTimeTitle, @NonNull TextView state) {
        this.rootView = rootView;
        this.dataDescribe = dataDescribe;
        this.dataUnit = dataUnit;
        this.dataValue = dataValue;
        this.date = date;
        this.guideLine1 = guideLine1;
        this.recoveryTimeTitle = recoveryTimeTitle;
        this.state = state;
    }

    /**
     * Returns the root as ConstraintLayout, narrowing ViewBinding's View return type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportDetailsRecoveryTimeLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportDetailsRecoveryTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for layout params; attachment happens through
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_sport_details_recovery_time_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportDetailsRecoveryTimeLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Lookups go dataDescribe, dataUnit, dataValue, date, guide_line_1, recoveryTimeTitle,
        // state; if both date and state are missing, the exception names date, because the break
        // happens there before state is tried.
        missingId: {
            id = R.id.dataDescribe;
            TextView dataDescribe = rootView.findViewById(id);
            if (dataDescribe == null) {
                break missingId;
            }

            id = R.id.dataUnit;
            TextView dataUnit = rootView.findViewById(id);
            if (dataUnit == null) {
                break missingId;
            }

            id = R.id.dataValue;
            TextView dataValue = rootView.findViewById(id);
            if (dataValue == null) {
                break missingId;
            }

            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.guide_line_1;
            TextView guideLine1 = rootView.findViewById(id);
            if (guideLine1 == null) {
                break missingId;
            }

            id = R.id.recoveryTimeTitle;
            TextView recoveryTimeTitle = rootView.findViewById(id);
            if (recoveryTimeTitle == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = rootView.findViewById(id);
            if (state == null) {
                break missingId;
            }

            // The cast assumes the root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new ItemSportDetailsRecoveryTimeLayoutBinding((ConstraintLayout) rootView, dataDescribe,
                    dataUnit, dataValue, date, guideLine1, recoveryTimeTitle, state);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
