/*
 * Binds a layout made of a root LinearLayout and one TextNumberLayout with the id guide_text. With
 * only one view to find, bind checks that lookup directly instead of using a labelled block, and
 * throws a NullPointerException with the resource name when the view is absent.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;
import com.lanmenix.link.widgets.TextNumberLayout;

public final class RealmeCleanrobotItemGuideTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextNumberLayout guideText;

    private RealmeCleanrobotItemGuideTextBinding(@NonNull LinearLayout rootView,
            @NonNull TextNumberLayout guideText) {
        this.rootView = rootView;
        this.guideText = guideText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealmeCleanrobotItemGuideTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCleanrobotItemGuideTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's LayoutParams; a true flag attaches the root through
        // addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.realme_cleanrobot_item_guide_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCleanrobotItemGuideTextBinding bind(@NonNull View rootView) {
        // guide_text may be any descendant of the root, since findViewById searches the whole
        // subtree.
        int id = R.id.guide_text;
        TextNumberLayout guideText = rootView.findViewById(id);
        if (guideText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException unless the layout's root element is a LinearLayout.
        return new RealmeCleanrobotItemGuideTextBinding((LinearLayout) rootView, guideText);
    }
}
