/*
 * Holds typed references to the views of the two-text switch item that carries three sound
 * seekbars, with a ConstraintLayout root. Both inflate overloads inflate the layout and pass the
 * root to bind. bind walks fourteen child IDs in a fixed order and stops at the first one that is
 * missing. For each of the three seekbar views it immediately builds a nested
 * ItemDynamicSoundSeekbarBinding, so their children are checked in the middle of this chain. The
 * binding is created only after every lookup succeeds; the root is exposed as both root and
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemTwoTextSwitch3SeekbarInfoBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final View divider;

    public final ImageView image;

    public final ConstraintLayout container;

    public final SwitchCompat switchButton;

    public final TextView textBottom;

    public final TextView textTop;

    public final LinearLayout seekbarGroup;

    public final LinearLayout switchContainer;

    public final RelativeLayout switchContent;

    public final View newFeatureHint;

    /**
     * Nested binding for the view with the seekbar_high_freq ID, created in bind from that view
     * rather than from this root.
     */
    public final ItemDynamicSoundSeekbarBinding seekbarHighFreq;

    public final ItemDynamicSoundSeekbarBinding seekbarLowFreq;

    public final ItemDynamicSoundSeekbarBinding seekbarMidFreq;

    public final RelativeLayout switchContainerLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemTwoTextSwitch3SeekbarInfoBinding(ConstraintLayout root, View divider, ImageView image, ConstraintLayout container, SwitchCompat switchButton, TextView textBottom, TextView textTop, LinearLayout seekbarGroup, LinearLayout switchContainer, RelativeLayout switchContent, View newFeatureHint, ItemDynamicSoundSeekbarBinding seekbarHighFreq, ItemDynamicSoundSeekbarBinding seekbarLowFreq, ItemDynamicSoundSeekbarBinding seekbarMidFreq, RelativeLayout switchContainerLayout) {
        this.root = root;
        this.divider = divider;
        this.image = image;
        this.container = container;
        this.switchButton = switchButton;
        this.textBottom = textBottom;
        this.textTop = textTop;
        this.seekbarGroup = seekbarGroup;
        this.switchContainer = switchContainer;
        this.switchContent = switchContent;
        this.newFeatureHint = newFeatureHint;
        this.seekbarHighFreq = seekbarHighFreq;
        this.seekbarLowFreq = seekbarLowFreq;
        this.seekbarMidFreq = seekbarMidFreq;
        this.switchContainerLayout = switchContainerLayout;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    public static ItemTwoTextSwitch3SeekbarInfoBinding inflate(LayoutInflater inflater) {
        // No parent is given, so no parent layout params are applied and the root is not attached.
        return inflate(inflater, null, false);
    }

    public static ItemTwoTextSwitch3SeekbarInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the parent only supplies layout params. attachToParent true
        // with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_two_text_switch_3_seekbar_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemTwoTextSwitch3SeekbarInfoBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it names the first missing
        // child in the exception.
        int id = R.id.divider_line;
        View divider = rootView.findViewById(id);
        if (divider != null) {
            id = R.id.dynamic_img;
            ImageView image = rootView.findViewById(id);
            if (image != null) {
                // Cast of the root made after the divider and image are found; a root of another
                // type throws ClassCastException here.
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
                            id = R.id.ll_seekbar_group;
                            LinearLayout seekbarGroup = rootView.findViewById(id);
                            if (seekbarGroup != null) {
                                id = R.id.ll_switch_container;
                                LinearLayout switchContainer = rootView.findViewById(id);
                                if (switchContainer != null) {
                                    id = R.id.ll_switch_content;
                                    RelativeLayout switchContent = rootView.findViewById(id);
                                    if (switchContent != null) {
                                        id = R.id.new_feature_hint;
                                        // Field type is plain View, so any view class with this ID
                                        // is accepted.
                                        View newFeatureHint = rootView.findViewById(id);
                                        if (newFeatureHint != null) {
                                            id = R.id.seekbar_high_freq;
                                            // This and the other two seekbar views are looked up
                                            // as plain Views because they are passed to
                                            // ItemDynamicSoundSeekbarBinding.bind rather than
                                            // stored directly.
                                            View seekbarHighFreq = rootView.findViewById(id);
                                            if (seekbarHighFreq != null) {
                                                // Built right after the high-frequency view is
                                                // found, so anything this nested bind throws happens
                                                // before the low and mid views are even looked up.
                                                ItemDynamicSoundSeekbarBinding itemDynamicSoundSeekbarBinding1 = ItemDynamicSoundSeekbarBinding.bind(seekbarHighFreq);
                                                id = R.id.seekbar_low_freq;
                                                View seekbarLowFreq = rootView.findViewById(id);
                                                if (seekbarLowFreq != null) {
                                                    // The nested binding for the low-frequency view is
                                                    // built only once the high-frequency one exists.
                                                    ItemDynamicSoundSeekbarBinding itemDynamicSoundSeekbarBinding2 = ItemDynamicSoundSeekbarBinding.bind(seekbarLowFreq);
                                                    id = R.id.seekbar_mid_freq;
                                                    View seekbarMidFreq = rootView.findViewById(id);
                                                    if (seekbarMidFreq != null) {
                                                        // Third nested binding; the mid-frequency view is
                                                        // looked up after the low one although its field is
                                                        // listed last.
                                                        ItemDynamicSoundSeekbarBinding itemDynamicSoundSeekbarBinding3 = ItemDynamicSoundSeekbarBinding.bind(seekbarMidFreq);
                                                        id = R.id.switch_container_layout;
                                                        RelativeLayout switchContainerLayout = rootView.findViewById(id);
                                                        // The constructor takes the nested bindings in high,
                                                        // low, mid order; swapping these arguments would
                                                        // still compile but would attach each field to the
                                                        // wrong seekbar.
                                                        if (switchContainerLayout != null)
                                                            return new ItemTwoTextSwitch3SeekbarInfoBinding((ConstraintLayout)rootView, divider, image, constraintLayout, switchButton, textBottom, textTop, seekbarGroup, switchContainer, switchContent, newFeatureHint, itemDynamicSoundSeekbarBinding1, itemDynamicSoundSeekbarBinding2, itemDynamicSoundSeekbarBinding3, switchContainerLayout);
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
        // When a lookup fails, id still holds that view's ID; e.g. a missing seekbar_low_freq view
        // is reported by that name, and the later mid and container IDs are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
