/*
 * Wraps the item_remind_hear_id layout, whose root is a CardView. It exposes a goTry TextView, a
 * cancel icon, a container RelativeLayout, and title and description TextViews. inflate creates
 * the card and passes it to bind, which finds the required children in order, reuses the root as
 * card, and throws on the first child not found.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

/**
 * 提醒测听item
 */
public final class ItemRemindHearIdBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView goTry;

    @NonNull
    public final ImageView cancelIcon;

    /**
     * Same object as rootView, because bind passes the cast root in both places.
     */
    @NonNull
    public final CardView card;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView describe;

    @NonNull
    public final TextView title;

    private ItemRemindHearIdBinding(@NonNull CardView rootView, @NonNull TextView goTry,
            @NonNull ImageView cancelIcon, @NonNull CardView card, @NonNull RelativeLayout container,
            @NonNull TextView describe, @NonNull TextView title) {
        this.rootView = rootView;
        this.goTry = goTry;
        this.cancelIcon = cancelIcon;
        this.card = card;
        this.container = container;
        this.describe = describe;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRemindHearIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRemindHearIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The new card gets parent's layout params but stays unattached unless attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_remind_hear_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRemindHearIdBinding bind(@NonNull View rootView) {
        // Lookups run go_try, iv_remind_cancel, ll_container, tv_item_describe, tv_item_title,
        // with id reassigned before each.
        int id = R.id.go_try;
        TextView goTry = rootView.findViewById(id);
        if (goTry != null) {
            id = R.id.iv_remind_cancel;
            ImageView cancelIcon = rootView.findViewById(id);
            if (cancelIcon != null) {
                // The root is cast to CardView only after goTry and cancelIcon are found. A root
                // of another type with those two present throws ClassCastException here instead of
                // reporting a missing view.
                CardView card = (CardView) rootView;
                id = R.id.ll_container;
                RelativeLayout container = rootView.findViewById(id);
                if (container != null) {
                    id = R.id.tv_item_describe;
                    TextView describe = rootView.findViewById(id);
                    if (describe != null) {
                        id = R.id.tv_item_title;
                        TextView title = rootView.findViewById(id);
                        if (title != null) {
                            return new ItemRemindHearIdBinding((CardView) rootView, goTry, cancelIcon,
                                    card, container, describe, title);
                        }
                    }
                }
            }
        }
        // If tv_item_title is the only missing child, id is R.id.tv_item_title and getResourceName
        // expands it into the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
