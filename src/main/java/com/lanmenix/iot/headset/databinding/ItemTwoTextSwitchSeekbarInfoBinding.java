/*
 * Holds typed references to the views of the two-text switch item that carries a section seek bar,
 * with a ConstraintLayout root. Both inflate overloads inflate the layout and pass the root to
 * bind. bind checks thirteen child IDs in a fixed order and builds the binding only when every one
 * is found. The first missing child ends the chain with a NullPointerException that names its
 * resource ID. The root is stored as both root and container.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.seekbar.NearSectionSeekBarCompat;
import com.lanmenix.iot.headset.R;

public final class ItemTwoTextSwitchSeekbarInfoBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final View divider;

    public final ImageView image;

    public final ConstraintLayout container;

    public final SwitchCompat switchButton;

    public final TextView textBottom;

    public final TextView textTop;

    public final LinearLayout switchContainer;

    public final RelativeLayout switchContent;

    public final View newFeatureHint;

    /**
     * The section seek bar comes from the nearx uikit library and is looked up by the
     * section_seek_bar ID.
     */
    public final NearSectionSeekBarCompat sectionSeekBar;

    public final RelativeLayout switchContainerLayout;

    /**
     * Label found under the tv_max ID; tvMid and tvMin are found the same way under their own IDs.
     */
    public final TextView tvMax;

    public final TextView tvMid;

    public final TextView tvMin;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemTwoTextSwitchSeekbarInfoBinding(ConstraintLayout root, View divider, ImageView image, ConstraintLayout container, SwitchCompat switchButton, TextView textBottom, TextView textTop, LinearLayout switchContainer, RelativeLayout switchContent, View newFeatureHint, NearSectionSeekBarCompat sectionSeekBar, RelativeLayout switchContainerLayout, TextView tvMax, TextView tvMid, TextView tvMin) {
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
        this.sectionSeekBar = sectionSeekBar;
        this.switchContainerLayout = switchContainerLayout;
        this.tvMax = tvMax;
        this.tvMid = tvMid;
        this.tvMin = tvMin;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    public static ItemTwoTextSwitchSeekbarInfoBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply and the root is left detached.
        return inflate(inflater, null, false);
    }

    public static ItemTwoTextSwitchSeekbarInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attachment happens below, and a null parent with
        // attachToParent true makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_two_text_switch_seekbar_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemTwoTextSwitchSeekbarInfoBinding bind(View rootView) {
        // id is updated before every lookup so the exception at the end can name whichever child
        // was missing first.
        int id = R.id.divider_line;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.dynamic_img;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                // Cast reached only after the divider and image are found; a root that is not a
                // ConstraintLayout throws ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout)rootView;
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
                                    View newFeatureHint = rootView.findViewById(id);
                                    if (newFeatureHint != null) {
                                        id = R.id.section_seek_bar;
                                        // A view with this ID that is not a
                                        // NearSectionSeekBarCompat throws ClassCastException on
                                        // assignment instead of reaching the missing-view
                                        // exception.
                                        NearSectionSeekBarCompat sectionSeekBar = rootView.findViewById(id);
                                        if (sectionSeekBar != null) {
                                            id = R.id.switch_container_layout;
                                            RelativeLayout switchContainerLayout = rootView.findViewById(id);
                                            if (switchContainerLayout != null) {
                                                id = R.id.tv_max;
                                                // The three labels are checked in max, mid, min
                                                // order; this is also the order in which they are
                                                // passed to the constructor.
                                                TextView tvMax = rootView.findViewById(id);
                                                if (tvMax != null) {
                                                    id = R.id.tv_mid;
                                                    TextView tvMid = rootView.findViewById(id);
                                                    if (tvMid != null) {
                                                        id = R.id.tv_min;
                                                        TextView tvMin = rootView.findViewById(id);
                                                        // The binding is built only when all thirteen
                                                        // lookups have succeeded.
                                                        if (tvMin != null)
                                                            return new ItemTwoTextSwitchSeekbarInfoBinding((ConstraintLayout)rootView, divider, image, constraintLayout, switchButton, textBottom, textTop, switchContainer, switchContent, newFeatureHint, sectionSeekBar, switchContainerLayout, tvMax, tvMid, tvMin);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only tv_mid is absent, the max label has already been found, id holds
        // tv_mid, and that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
