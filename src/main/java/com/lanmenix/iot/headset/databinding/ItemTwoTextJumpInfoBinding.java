/*
 * Holds typed references to the arrow, image, two text lines, switch content area and new-feature
 * hint of the two-text jump item layout. Both inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the six children in a fixed order and constructs the binding only
 * after every lookup succeeds. Any missing child stops the chain and raises NullPointerException
 * naming that child's resource ID. The root RelativeLayout is also exposed as container.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemTwoTextJumpInfoBinding implements ViewBinding {
    private final RelativeLayout root;

    public final TextView arrow;

    public final ImageView image;

    public final RelativeLayout container;

    public final TextView textBottom;

    public final TextView textTop;

    public final RelativeLayout switchContent;

    public final View newFeatureHint;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemTwoTextJumpInfoBinding(RelativeLayout root, TextView arrow, ImageView image, RelativeLayout container, TextView textBottom, TextView textTop, RelativeLayout switchContent, View newFeatureHint) {
        this.root = root;
        this.arrow = arrow;
        this.image = image;
        this.container = container;
        this.textBottom = textBottom;
        this.textTop = textTop;
        this.switchContent = switchContent;
        this.newFeatureHint = newFeatureHint;
    }

    public RelativeLayout getRootLayout() {
        return this.root;
    }

    public static ItemTwoTextJumpInfoBinding inflate(LayoutInflater inflater) {
        // Uses no parent, so no parent layout params apply and the root stays detached.
        return inflate(inflater, null, false);
    }

    public static ItemTwoTextJumpInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that attachment happens only on request below; with
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_two_text_jump_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemTwoTextJumpInfoBinding bind(View rootView) {
        // The arrow is looked up as a TextView; a view of another class under this ID fails the
        // assignment with ClassCastException.
        int id = R.id.dynamic_arrow;
        TextView arrow = rootView.findViewById(id);
        if (arrow != null) {
            id = R.id.dynamic_img;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                // The root is cast only after the arrow and image are found; a non-RelativeLayout
                // root throws ClassCastException here.
                RelativeLayout relativeLayout = (RelativeLayout)rootView;
                id = R.id.dynamic_text_bottom;
                TextView textBottom = rootView.findViewById(id);
                if (textBottom != null) {
                    id = R.id.dynamic_text_top;
                    TextView textTop = rootView.findViewById(id);
                    if (textTop != null) {
                        id = R.id.ll_switch_content;
                        RelativeLayout switchContent = rootView.findViewById(id);
                        if (switchContent != null) {
                            id = R.id.new_feature_hint;
                            // Any view type with this ID is accepted, because the field is a plain
                            // View.
                            View newFeatureHint = rootView.findViewById(id);
                            if (newFeatureHint != null)
                                return new ItemTwoTextJumpInfoBinding((RelativeLayout)rootView, arrow, image, relativeLayout, textBottom, textTop, switchContent, newFeatureHint);
                        }
                    }
                }
            }
        }
        // id holds the last ID tried; if the top text is absent, the message names
        // dynamic_text_top even though the later IDs were never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
