/*
 * Gives typed access to the views of the item_dynamic_sound_seekbar layout: a section seek bar
 * from the nearx uikit widgets, a description TextView and three labels. inflate builds the layout
 * and hands it to bind. bind checks the five required children in a fixed order (section_seek_bar,
 * tv_desc, tv_max, tv_mid, tv_min) and stops at the first absent one.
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

import com.heytap.nearx.uikit.widget.seekbar.NearSectionSeekBarCompat;
import com.lanmenix.iot.headset.R;

public final class ItemDynamicSoundSeekbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NearSectionSeekBarCompat seekBar;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView maxLabel;

    @NonNull
    public final TextView midLabel;

    @NonNull
    public final TextView minLabel;

    private ItemDynamicSoundSeekbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull NearSectionSeekBarCompat seekBar, @NonNull TextView description, @NonNull TextView maxLabel,
            @NonNull TextView midLabel, @NonNull TextView minLabel) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.description = description;
        this.maxLabel = maxLabel;
        this.midLabel = midLabel;
        this.minLabel = minLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDynamicSoundSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build layout params from, so the root's
        // parent-dependent layout attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDynamicSoundSeekbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_dynamic_sound_seekbar, parent, false);
        // The view is attached only when requested, and parent must then be non-null or addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDynamicSoundSeekbarBinding bind(@NonNull View rootView) {
        // Each lookup reassigns id before calling findViewById, so after a failed check id is
        // exactly the id that was not found. For example, if tv_max is missing, the checks stop
        // with id equal to R.id.tv_max.
        int id = R.id.section_seek_bar;
        NearSectionSeekBarCompat seekBar = rootView.findViewById(id);
        if (seekBar != null) {
            id = R.id.tv_desc;
            TextView description = rootView.findViewById(id);
            if (description != null) {
                id = R.id.tv_max;
                TextView maxLabel = rootView.findViewById(id);
                if (maxLabel != null) {
                    id = R.id.tv_mid;
                    TextView midLabel = rootView.findViewById(id);
                    if (midLabel != null) {
                        id = R.id.tv_min;
                        TextView minLabel = rootView.findViewById(id);
                        if (minLabel != null) {
                            // The ConstraintLayout cast runs only after all five views are found,
                            // so a root of another type passes the missing-view checks and then
                            // fails here with ClassCastException.
                            return new ItemDynamicSoundSeekbarBinding((ConstraintLayout) rootView,
                                    seekBar, description, maxLabel,
                                    midLabel, minLabel);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
