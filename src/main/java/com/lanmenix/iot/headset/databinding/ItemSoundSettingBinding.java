/*
 * Gives typed access to item_sound_setting, a RelativeLayout holding a radio button, a title, a
 * FrameLayout named radioLayout and a sound type icon. inflate builds the layout and delegates to
 * bind. bind looks up four children by id, reuses the root as container, and throws naming the
 * first child that is absent.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemSoundSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RadioButton radioButton;

    /**
     * Same object as rootView. bind casts the root once for container and again for the
     * constructor's root argument.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout radioLayout;

    @NonNull
    public final ImageView soundTypeIcon;

    private ItemSoundSettingBinding(@NonNull RelativeLayout rootView,
            @NonNull RadioButton radioButton, @NonNull RelativeLayout container,
            @NonNull TextView title, @NonNull FrameLayout radioLayout, @NonNull ImageView soundTypeIcon) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.container = container;
        this.title = title;
        this.radioLayout = radioLayout;
        this.soundTypeIcon = soundTypeIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSoundSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSoundSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the new RelativeLayout itself, and bind
        // receives it rather than parent.
        View root = inflater.inflate(R.layout.item_sound_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSoundSettingBinding bind(@NonNull View rootView) {
        // Checks run in the order itemBtn, itemTitle, radioLayout, sound_type_icon, and id is
        // reset before each lookup.
        int id = R.id.itemBtn;
        RadioButton radioButton = rootView.findViewById(id);
        if (radioButton != null) {
            // The root is cast as soon as itemBtn is found. A root of another type with itemBtn
            // present throws ClassCastException here, before the remaining lookups.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.itemTitle;
            TextView title = rootView.findViewById(id);
            if (title != null) {
                id = R.id.radioLayout;
                FrameLayout radioLayout = rootView.findViewById(id);
                if (radioLayout != null) {
                    id = R.id.sound_type_icon;
                    ImageView soundTypeIcon = rootView.findViewById(id);
                    if (soundTypeIcon != null) {
                        return new ItemSoundSettingBinding((RelativeLayout) rootView, radioButton,
                                container, title,
                                radioLayout, soundTypeIcon);
                    }
                }
            }
        }
        // For example, with itemBtn and itemTitle found but radioLayout missing, id is
        // R.id.radioLayout and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
