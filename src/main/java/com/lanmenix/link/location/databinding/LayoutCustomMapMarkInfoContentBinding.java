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
 * markBg is a child, and the root itself is exposed as contentLayout.
 */
public final class LayoutCustomMapMarkInfoContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View handle;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LinearLayout markBg;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView title;

    private LayoutCustomMapMarkInfoContentBinding(@NonNull LinearLayout rootView,
                                                  @NonNull View handle, @NonNull ImageView image,
                                                  @NonNull LinearLayout markBg, @NonNull LinearLayout contentLayout,
                                                  @NonNull TextView title) {
        this.rootView = rootView;
        this.handle = handle;
        this.image = image;
        this.markBg = markBg;
        this.contentLayout = contentLayout;
        this.title = title;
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
            View handle = rootView.findViewById(id);
            if (handle == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            // Unlike the sport history bindings, markBg here is looked up by id and may be
            // missing.
            id = R.id.markBg;
            LinearLayout markBg = rootView.findViewById(id);
            if (markBg == null) {
                break missingId;
            }

            // contentLayout is the root cast to LinearLayout. It needs no lookup and is the same
            // object as getRoot.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The id then still holds title's id only if the title lookup ran, so an earlier miss
            // keeps its own id.
            return new LayoutCustomMapMarkInfoContentBinding((LinearLayout) rootView, handle, image,
                    markBg, contentLayout, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
