package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

/**
 * Holds typed references to the views of layout_custom_map_mark_info_content. In this layout
 * markBubble is a child, and the root itself is exposed as contentLayout.
 */
public final class LayoutCustomMapMarkInfoContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View markStick;

    @NonNull
    public final ImageView markIcon;

    @NonNull
    public final LinearLayout markBubble;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView markAddressText;

    private LayoutCustomMapMarkInfoContentBinding(@NonNull LinearLayout rootView,
                                                  @NonNull View markStick, @NonNull ImageView markIcon,
                                                  @NonNull LinearLayout markBubble, @NonNull LinearLayout contentLayout,
                                                  @NonNull TextView markAddressText) {
        this.rootView = rootView;
        this.markStick = markStick;
        this.markIcon = markIcon;
        this.markBubble = markBubble;
        this.contentLayout = contentLayout;
        this.markAddressText = markAddressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCustomMapMarkInfoContentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomMapMarkInfoContentBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach, so the root returned here is the content layout itself.
        View root = inflater.inflate(R.layout.layout_custom_map_mark_info_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomMapMarkInfoContentBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.handle;
            View markStick = rootView.findViewById(id);
            if (markStick == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView markIcon = rootView.findViewById(id);
            if (markIcon == null) {
                break missingId;
            }

            // Unlike the sport history bindings, markBubble here is looked up by id and may be
            // missing.
            id = R.id.markBg;
            LinearLayout markBubble = rootView.findViewById(id);
            if (markBubble == null) {
                break missingId;
            }

            // contentLayout is the root cast to LinearLayout. It needs no lookup and is the same
            // object as getRoot.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.title;
            TextView markAddressText = rootView.findViewById(id);
            if (markAddressText == null) {
                break missingId;
            }

            // The id then still holds markAddressText's id only if the markAddressText lookup ran, so an earlier miss
            // keeps its own id.
            return new LayoutCustomMapMarkInfoContentBinding((LinearLayout) rootView, markStick, markIcon,
                    markBubble, contentLayout, markAddressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
