/*
 * Holds typed references to the views of the customed sound-setting item layout, so callers do not
 * have to look them up again. Both inflate overloads inflate the layout and hand the root to bind.
 * The private constructor is reached only through bind, which first checks that the radio button,
 * title and radio frame all exist. The container field and the root are the same RelativeLayout
 * object.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemSoundSettingCustomedBinding implements ViewBinding {
    private final RelativeLayout root;

    public final RadioButton radioButton;

    public final RelativeLayout container;

    public final TextView title;

    public final FrameLayout radioLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemSoundSettingCustomedBinding(RelativeLayout root, RadioButton radioButton, RelativeLayout container, TextView title, FrameLayout radioLayout) {
        this.root = root;
        this.radioButton = radioButton;
        this.container = container;
        this.title = title;
        this.radioLayout = radioLayout;
    }

    public RelativeLayout getRootLayout() {
        return this.root;
    }

    public static ItemSoundSettingCustomedBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a parent and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    public static ItemSoundSettingCustomedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root takes its layout params from it, and attaching is
        // done by hand below. If attachToParent is true while parent is null, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_sound_setting_customed, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemSoundSettingCustomedBinding bind(View rootView) {
        // id always holds the ID currently being looked up, so after a failed lookup it names the
        // first missing view.
        int id = R.id.itemBtn;
        RadioButton radioButton = rootView.findViewById(id);
        if (radioButton != null) {
            // Assumes the layout root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            RelativeLayout relativeLayout = (RelativeLayout)rootView;
            id = R.id.itemTitle;
            TextView title = rootView.findViewById(id);
            if (title != null) {
                id = R.id.radioLayout;
                FrameLayout radioLayout = rootView.findViewById(id);
                if (radioLayout != null)
                    return new ItemSoundSettingCustomedBinding((RelativeLayout)rootView, radioButton, relativeLayout, title, radioLayout);
            }
        }
        // Turns the numeric ID into its resource name for the message; if only the title is
        // absent, the message names the itemTitle ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
