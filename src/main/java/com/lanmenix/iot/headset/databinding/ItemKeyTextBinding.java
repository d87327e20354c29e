/*
 * Binds the item_key_text layout, a ConstraintLayout with one TextView for a key and one for its
 * value, to typed fields. Both inflate overloads end in bind, which requires text_key and then
 * text_value and throws if either is absent.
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
 * 键值项
 */
public final class ItemKeyTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView key;

    @NonNull
    public final TextView value;

    /**
     * Private, so instances only come from bind after both TextViews have been found.
     */
    private ItemKeyTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView key,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.key = key;
        this.value = value;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKeyTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKeyTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_key_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKeyTextBinding bind(@NonNull View rootView) {
        // text_key is checked first, so when both views are missing the message names text_key.
        int id = R.id.text_key;
        TextView key = rootView.findViewById(id);
        if (key != null) {
            id = R.id.text_value;
            TextView value = rootView.findViewById(id);
            if (value != null) {
                // A root that is not a ConstraintLayout fails here with ClassCastException even
                // though both views were found.
                return new ItemKeyTextBinding((ConstraintLayout) rootView, key, value);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
