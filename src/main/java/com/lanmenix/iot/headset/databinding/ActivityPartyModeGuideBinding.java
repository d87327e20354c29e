/*
 * Binds the activity_party_mode_guide layout, a RelativeLayout root holding two images and two
 * text views, to typed final fields. Both inflate overloads inflate the layout and pass the result
 * to bind. bind checks each required ID in turn and throws on the first missing one, so a returned
 * instance has no null fields.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ActivityPartyModeGuideBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivLeftChannel;

    @NonNull
    public final ImageView ivRightChannel;

    @NonNull
    public final TextView tvGuideTip2;

    @NonNull
    public final TextView tvNext;

    /**
     * Private, so instances come only from bind after all four lookups have succeeded.
     */
    private ActivityPartyModeGuideBinding(@NonNull RelativeLayout rootView,
                                          @NonNull ImageView ivLeftChannel, @NonNull ImageView ivRightChannel,
                                          @NonNull TextView tvGuideTip2, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.ivLeftChannel = ivLeftChannel;
        this.ivRightChannel = ivRightChannel;
        this.tvGuideTip2 = tvGuideTip2;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root unattached for the caller to place.
     */
    @NonNull
    public static ActivityPartyModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPartyModeGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed through; the parent only supplies layout parameters here,
        // and the add below does the attaching, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_party_mode_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPartyModeGuideBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so that the throw after the block reports the exact view
        // that was missing.
        int id;
        missingId:
        {
            id = R.id.iv_left_channel;
            ImageView ivLeftChannel = (ImageView) rootView.findViewById(id);
            if (ivLeftChannel == null) {
                break missingId;
            }

            id = R.id.iv_right_channel;
            ImageView ivRightChannel = (ImageView) rootView.findViewById(id);
            if (ivRightChannel == null) {
                break missingId;
            }

            id = R.id.tv_guide_tip_2;
            TextView tvGuideTip2 = (TextView) rootView.findViewById(id);
            if (tvGuideTip2 == null) {
                break missingId;
            }

            // For example, if the first three views exist but tv_next does not, the break leaves
            // id equal to R.id.tv_next and the message names that entry.
            id = R.id.tv_next;
            TextView tvNext = (TextView) rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            return new ActivityPartyModeGuideBinding((RelativeLayout) rootView, ivLeftChannel,
                    ivRightChannel, tvGuideTip2, tvNext);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
