/*
 * Exposes the views of item_hear_id_detection_list as typed fields: a nearx check box, a divider,
 * an info layout, a switch, and two TextViews for the detection name and time. inflate creates the
 * layout and passes it to bind, which checks the required children in order and builds the object
 * only when all of them exist. The root itself is reused as itemLayout rather than found by id.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearCheckBox;
import com.lanmenix.iot.headset.R;

public final class ItemHearIdDetectionListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NearCheckBox checkBox;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout infoLayout;

    /**
     * Same object as the root returned by getRoot, since bind passes the cast root for both
     * rootView and itemLayout.
     */
    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final SwitchCompat switchButton;

    @NonNull
    public final TextView detectionName;

    @NonNull
    public final TextView detectionTime;

    private ItemHearIdDetectionListBinding(@NonNull LinearLayout rootView,
            @NonNull NearCheckBox checkBox, @NonNull View divider, @NonNull LinearLayout infoLayout,
            @NonNull LinearLayout itemLayout, @NonNull SwitchCompat switchButton, @NonNull TextView detectionName,
            @NonNull TextView detectionTime) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.divider = divider;
        this.infoLayout = infoLayout;
        this.itemLayout = itemLayout;
        this.switchButton = switchButton;
        this.detectionName = detectionName;
        this.detectionTime = detectionTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHearIdDetectionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHearIdDetectionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached during inflation. When attachToParent is true it is appended
        // through addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_hear_id_detection_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHearIdDetectionListBinding bind(@NonNull View rootView) {
        // Checks run in the order cbCheck, divider, infoLayout, switch_button, tvDetectionName,
        // tvDetectionTime, and each one reassigns id before searching.
        int id = R.id.cbCheck;
        NearCheckBox checkBox = rootView.findViewById(id);
        if (checkBox != null) {
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider != null) {
                id = R.id.infoLayout;
                LinearLayout infoLayout = rootView.findViewById(id);
                if (infoLayout != null) {
                    // The root is cast to LinearLayout only after the first three lookups succeed.
                    // A root of another type that lacks cbCheck still reports the missing view,
                    // while one with those three present throws ClassCastException here.
                    LinearLayout itemLayout = (LinearLayout) rootView;
                    id = R.id.switch_button;
                    SwitchCompat switchButton = rootView.findViewById(id);
                    if (switchButton != null) {
                        id = R.id.tvDetectionName;
                        TextView detectionName = rootView.findViewById(id);
                        if (detectionName != null) {
                            id = R.id.tvDetectionTime;
                            TextView detectionTime = rootView.findViewById(id);
                            if (detectionTime != null) {
                                return new ItemHearIdDetectionListBinding(itemLayout, checkBox,
                                        divider, infoLayout, itemLayout, switchButton, detectionName, detectionTime);
                            }
                        }
                    }
                }
            }
        }
        // id names the first view not found, for example tvDetectionTime when every earlier lookup
        // succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
