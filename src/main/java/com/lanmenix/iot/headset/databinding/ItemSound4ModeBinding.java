/*
 * Binds the item_sound_4_mode layout, a ConstraintLayout with four TextViews, to typed fields.
 * inflate creates the layout and calls bind, which requires tv1 to tv4 in that order and builds
 * the object only when all four exist.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

/**
 * 四段式item布局
 */
public final class ItemSound4ModeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the view with id tv1. The other fields take tv2, tv3 and tv4 in the order firstText,
     * secondText, thirdText.
     */
    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    private ItemSound4ModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fourthText,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.fourthText = fourthText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSound4ModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSound4ModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only lends layout params during inflation. The view joins it through addView only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_sound_4_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSound4ModeBinding bind(@NonNull View rootView) {
        // Lookups start at tv1 and move to tv4. Each null check guards the next lookup, so a
        // missing tv2 stops the search before tv3 and tv4 are looked up.
        int id = R.id.tv1;
        TextView fourthText = rootView.findViewById(id);
        if (fourthText != null) {
            id = R.id.tv2;
            TextView firstText = rootView.findViewById(id);
            if (firstText != null) {
                id = R.id.tv3;
                TextView secondText = rootView.findViewById(id);
                if (secondText != null) {
                    id = R.id.tv4;
                    TextView thirdText = rootView.findViewById(id);
                    if (thirdText != null) {
                        return new ItemSound4ModeBinding((ConstraintLayout) rootView, fourthText,
                                firstText, secondText, thirdText);
                    }
                }
            }
        }
        // id is the first id whose lookup returned null, for example R.id.tv3 when tv1 and tv2
        // exist but tv3 does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
