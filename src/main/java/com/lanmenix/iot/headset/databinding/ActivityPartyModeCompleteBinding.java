/*
 * Binds the views of the activity_party_mode_complete layout, two images and four text views under
 * a LinearLayout root, to typed final fields. The inflate overloads build the view tree and hand
 * it to bind, and callers that already hold a tree call bind directly. bind either returns an
 * instance with every field set or throws, so a returned binding never holds a null field.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ActivityPartyModeCompleteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLeftChannel;

    @NonNull
    public final ImageView ivRightChannel;

    @NonNull
    public final TextView tvExitPartyMode;

    @NonNull
    public final TextView tvGoBackHome;

    @NonNull
    public final TextView tvLeftChannel;

    @NonNull
    public final TextView tvRightChannel;

    private ActivityPartyModeCompleteBinding(@NonNull LinearLayout rootView,
                                             @NonNull ImageView ivLeftChannel, @NonNull ImageView ivRightChannel,
                                             @NonNull TextView tvExitPartyMode, @NonNull TextView tvGoBackHome,
                                             @NonNull TextView tvLeftChannel, @NonNull TextView tvRightChannel) {
        this.rootView = rootView;
        this.ivLeftChannel = ivLeftChannel;
        this.ivRightChannel = ivRightChannel;
        this.tvExitPartyMode = tvExitPartyMode;
        this.tvGoBackHome = tvGoBackHome;
        this.tvLeftChannel = tvLeftChannel;
        this.tvRightChannel = tvRightChannel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attachment, so the caller must add the
     * returned root to a container itself.
     */
    @NonNull
    public static ActivityPartyModeCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPartyModeCompleteBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so its layout parameters apply to the root;
        // attaching is left to the step below.
        View root = inflater.inflate(R.layout.activity_party_mode_complete, parent, false);
        // Adding the root here needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPartyModeCompleteBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup, so after a break it names the view that was not
        // found.
        int id;
        missingId:
        {
            // Lookups run in a fixed order and the first missing view ends the block: if
            // iv_left_channel is found but iv_right_channel is not, id holds R.id.iv_right_channel
            // when the break reaches the throw.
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

            id = R.id.tv_exit_party_mode;
            TextView tvExitPartyMode = (TextView) rootView.findViewById(id);
            if (tvExitPartyMode == null) {
                break missingId;
            }

            id = R.id.tv_go_back_home;
            TextView tvGoBackHome = (TextView) rootView.findViewById(id);
            if (tvGoBackHome == null) {
                break missingId;
            }

            id = R.id.tv_left_channel;
            TextView tvLeftChannel = (TextView) rootView.findViewById(id);
            if (tvLeftChannel == null) {
                break missingId;
            }

            id = R.id.tv_right_channel;
            TextView tvRightChannel = (TextView) rootView.findViewById(id);
            if (tvRightChannel == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the root itself must be a LinearLayout
            // for this cast.
            return new ActivityPartyModeCompleteBinding((LinearLayout) rootView, ivLeftChannel,
                    ivRightChannel, tvExitPartyMode, tvGoBackHome, tvLeftChannel, tvRightChannel);
        }
        // Converts the numeric ID to its resource name so the message says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
