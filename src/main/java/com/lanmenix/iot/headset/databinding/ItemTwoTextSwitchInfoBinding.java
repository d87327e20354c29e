/*
 * Holds typed references to the divider, image, switch, two text lines, switch containers and
 * new-feature hint of the two-text switch item layout, with a RelativeLayout root. Both inflate
 * overloads inflate the layout and pass its root to bind. bind checks eight child IDs in a fixed
 * order and creates the binding only when all are found. The first missing child ends the chain
 * with a NullPointerException that carries its resource name. The root is also exposed as
 * container.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemTwoTextSwitchInfoBinding implements ViewBinding {
    private final RelativeLayout root;

    /**
     * Plain View, so whatever view class carries the divider ID is accepted.
     */
    public final View divider;

    public final ImageView image;

    public final RelativeLayout container;

    public final SwitchCompat switchButton;

    public final TextView textBottom;

    public final TextView textTop;

    public final LinearLayout switchContainer;

    public final RelativeLayout switchContent;

    public final View newFeatureHint;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemTwoTextSwitchInfoBinding(RelativeLayout root, View divider, ImageView image, RelativeLayout container, SwitchCompat switchButton, TextView textBottom, TextView textTop, LinearLayout switchContainer, RelativeLayout switchContent, View newFeatureHint) {
        this.root = root;
        this.divider = divider;
        this.image = image;
        this.container = container;
        this.switchButton = switchButton;
        this.textBottom = textBottom;
        this.textTop = textTop;
        this.switchContainer = switchContainer;
        this.switchContent = switchContent;
        this.newFeatureHint = newFeatureHint;
    }

    public RelativeLayout getRootLayout() {
        return this.root;
    }

    public static ItemTwoTextSwitchInfoBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root has no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static ItemTwoTextSwitchInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params here, and attachment is left to the step below;
        // attachToParent true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_two_text_switch_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemTwoTextSwitchInfoBinding bind(View rootView) {
        // id always tracks the lookup in progress, so a failure reports exactly the first missing
        // ID.
        int id = R.id.divider_line;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.dynamic_img;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                // The root is cast only after the divider and image have been found; a root that
                // is not a RelativeLayout throws ClassCastException here.
                RelativeLayout relativeLayout = (RelativeLayout)rootView;
                id = R.id.dynamic_switchButton;
                SwitchCompat switchButton = rootView.findViewById(id);
                if (switchButton != null) {
                    id = R.id.dynamic_text_bottom;
                    TextView textBottom = rootView.findViewById(id);
                    if (textBottom != null) {
                        id = R.id.dynamic_text_top;
                        TextView textTop = rootView.findViewById(id);
                        if (textTop != null) {
                            id = R.id.ll_switch_container;
                            LinearLayout switchContainer = rootView.findViewById(id);
                            if (switchContainer != null) {
                                id = R.id.ll_switch_content;
                                RelativeLayout switchContent = rootView.findViewById(id);
                                if (switchContent != null) {
                                    id = R.id.new_feature_hint;
                                    // The hint is typed as plain View, so any view class with this
                                    // ID satisfies the check.
                                    View newFeatureHint = rootView.findViewById(id);
                                    // All eight lookups have succeeded here; the root object is
                                    // passed twice, as root and as container.
                                    if (newFeatureHint != null)
                                        return new ItemTwoTextSwitchInfoBinding((RelativeLayout)rootView, divider, image, relativeLayout, switchButton, textBottom, textTop, switchContainer, switchContent, newFeatureHint);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the switch content view is absent, id is still ll_switch_content and that resource
        // name goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
