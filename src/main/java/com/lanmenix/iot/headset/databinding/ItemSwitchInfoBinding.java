/*
 * Holds typed references to the image, switch and text views of the switch-info item layout. Each
 * inflate overload inflates the layout and passes the root to bind. bind checks each child in a
 * fixed order and builds the binding only when all three are found. The root RelativeLayout is
 * stored both as root and as container.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemSwitchInfoBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView image;

    public final RelativeLayout container;

    public final SwitchCompat switchButton;

    public final TextView text;

    @Override
    public View getRoot() {
        // Delegates to getRootLayout, which returns the same root typed as RelativeLayout.
        return getRootLayout();
    }

    private ItemSwitchInfoBinding(RelativeLayout root, ImageView image, RelativeLayout container, SwitchCompat switchButton, TextView text) {
        this.root = root;
        this.image = image;
        this.container = container;
        this.switchButton = switchButton;
        this.text = text;
    }

    public RelativeLayout getRootLayout() {
        return this.root;
    }

    public static ItemSwitchInfoBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ItemSwitchInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself; the parent only supplies layout params.
        // attachToParent true with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_switch_info, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemSwitchInfoBinding bind(View rootView) {
        // id is updated before every lookup, so when one fails it identifies the first missing
        // child in the thrown message.
        int id = R.id.dynamic_img;
        ImageView image = rootView.findViewById(id);
        if (image != null) {
            // Cast of the root, reached only after the image is found; a root that is not a
            // RelativeLayout throws ClassCastException.
            RelativeLayout relativeLayout = (RelativeLayout)rootView;
            id = R.id.dynamic_switchButton;
            SwitchCompat switchButton = rootView.findViewById(id);
            if (switchButton != null) {
                id = R.id.dynamic_text;
                TextView text = rootView.findViewById(id);
                if (text != null)
                    return new ItemSwitchInfoBinding((RelativeLayout)rootView, image, relativeLayout, switchButton, text);
            }
        }
        // If the switch is missing, id still holds dynamic_switchButton and its resource name goes
        // into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
