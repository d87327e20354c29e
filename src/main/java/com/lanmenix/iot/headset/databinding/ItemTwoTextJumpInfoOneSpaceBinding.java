/*
 * Holds typed references to the arrow image and the two text lines of the one-space two-text jump
 * item layout, whose root is a ConstraintLayout. Both inflate overloads inflate the layout and
 * pass the root to bind. bind checks the three children in a fixed order and builds the binding
 * only when all are present; otherwise it throws NullPointerException naming the missing ID. The
 * root is stored as both root and container.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemTwoTextJumpInfoOneSpaceBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final ImageView arrow;

    public final ConstraintLayout container;

    public final TextView textBottom;

    public final TextView textTop;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemTwoTextJumpInfoOneSpaceBinding(ConstraintLayout root, ImageView arrow, ConstraintLayout container, TextView textBottom, TextView textTop) {
        this.root = root;
        this.arrow = arrow;
        this.container = container;
        this.textBottom = textBottom;
        this.textTop = textTop;
    }

    public ConstraintLayout getRootLayout() {
        return this.root;
    }

    public static ItemTwoTextJumpInfoOneSpaceBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    public static ItemTwoTextJumpInfoOneSpaceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching happens below. A null parent with
        // attachToParent true makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_two_text_jump_info_one_space, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public static ItemTwoTextJumpInfoOneSpaceBinding bind(View rootView) {
        // The arrow here is looked up as an ImageView.
        int id = R.id.dynamic_arrow;
        ImageView arrow = rootView.findViewById(id);
        if (arrow != null) {
            // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // once the arrow has been found.
            ConstraintLayout constraintLayout = (ConstraintLayout)rootView;
            id = R.id.dynamic_text_bottom;
            TextView textBottom = rootView.findViewById(id);
            if (textBottom != null) {
                id = R.id.dynamic_text_top;
                TextView textTop = rootView.findViewById(id);
                if (textTop != null)
                    return new ItemTwoTextJumpInfoOneSpaceBinding((ConstraintLayout)rootView, arrow, constraintLayout, textBottom, textTop);
            }
        }
        // Resolves the ID of the first child not found, e.g. dynamic_text_bottom if the bottom
        // text is absent, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
