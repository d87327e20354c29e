/*
 * Gives typed access to item_option_view, a LinearLayout with two RelativeLayout containers and
 * two TextViews for option one and option two. inflate builds the layout and calls bind. bind
 * looks up the two containers and then the two texts, and builds the object only if all four are
 * found.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemOptionViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id layout_option_one. optionOneText is a separate lookup under text_option_one.
     */
    @NonNull
    public final RelativeLayout optionOne;

    @NonNull
    public final RelativeLayout optionTwo;

    @NonNull
    public final TextView optionOneText;

    @NonNull
    public final TextView optionTwoText;

    private ItemOptionViewBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout optionOne, @NonNull RelativeLayout optionTwo,
            @NonNull TextView optionOneText, @NonNull TextView optionTwoText) {
        this.rootView = rootView;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionOneText = optionOneText;
        this.optionTwoText = optionTwoText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOptionViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the new root rather than parent, and that
        // root is what bind receives.
        View root = inflater.inflate(R.layout.item_option_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOptionViewBinding bind(@NonNull View rootView) {
        // Order is layout_option_one, layout_option_two, text_option_one, text_option_two. Each
        // check must pass before the next lookup runs.
        int id = R.id.layout_option_one;
        RelativeLayout optionOne = rootView.findViewById(id);
        if (optionOne != null) {
            id = R.id.layout_option_two;
            RelativeLayout optionTwo = rootView.findViewById(id);
            if (optionTwo != null) {
                id = R.id.text_option_one;
                TextView optionOneText = rootView.findViewById(id);
                if (optionOneText != null) {
                    id = R.id.text_option_two;
                    TextView optionTwoText = rootView.findViewById(id);
                    if (optionTwoText != null) {
                        // The LinearLayout cast runs only after all four lookups succeed.
                        return new ItemOptionViewBinding((LinearLayout) rootView, optionOne, optionTwo,
                                optionOneText, optionTwoText);
                    }
                }
            }
        }
        // For example, with both option containers present but text_option_one missing, id is
        // R.id.text_option_one and the message reports that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
