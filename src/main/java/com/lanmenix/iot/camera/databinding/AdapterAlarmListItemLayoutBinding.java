/*
 * View binding for the adapter_alarm_list_item_layout layout: one item row under a
 * ConstraintLayout root with seven required children. Passing a parent with attachToParent set to
 * false lets the inflater use the parent for layout parameters without adding the row to it.
 * inflate then hands the root to bind. bind looks up the seven children in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

/**
 * A view binding class for the adapter_alarm_list_item_layout.xml layout file.
 */
public final class AdapterAlarmListItemLayoutBinding implements ViewBinding {
    /**
     * The main root view of this layout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Capture time of an event message.
     */
    @NonNull
    public final TextView captureTimeText;

    /**
     * Bound from R.id.cardView.
     */
    @NonNull
    public final CardView cardView;

    /**
     * Bound from R.id.checkBox.
     */
    @NonNull
    public final CheckBox checkBox;

    /**
     * Bound from R.id.container_frame_layout.
     */
    @NonNull
    public final FrameLayout containerLayout;

    /**
     * The playback icon for an event item.
     */
    @NonNull
    public final ImageView playbackIcon;

    /**
     * Description for an event message type.
     */
    @NonNull
    public final TextView messageTypeDesc;

    /**
     * Icon for an event message type.
     */
    @NonNull
    public final ImageView messageTypeIcon;

    /**
     * The constructor is private, so only bind creates instances, after checking each view. Its
     * parameters follow the lookup order in bind.
     */
    private AdapterAlarmListItemLayoutBinding(@NonNull ConstraintLayout rootLayout,
                                              @NonNull TextView captureTimeText,
                                              @NonNull CardView cardView,
                                              @NonNull CheckBox checkBox,
                                              @NonNull FrameLayout containerLayout,
                                              @NonNull ImageView playbackIcon,
                                              @NonNull TextView messageTypeDesc,
                                              @NonNull ImageView messageTypeIcon) {
        this.rootLayout = rootLayout;
        this.captureTimeText = captureTimeText;
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.containerLayout = containerLayout;
        this.playbackIcon = playbackIcon;
        this.messageTypeDesc = messageTypeDesc;
        this.messageTypeIcon = messageTypeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AdapterAlarmListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterAlarmListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from adding the row. The row is added below only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.adapter_alarm_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterAlarmListItemLayoutBinding bind(@NonNull View rootView) {
        // The lookup order decides which id gets reported. If both cardView and checkBox are
        // missing, the message names cardView, because it is checked first.
        int id = R.id.capture_time_text_view;
        TextView captureTime = rootView.findViewById(id);
        if (captureTime != null) {
            id = R.id.cardView;
            CardView cardView = rootView.findViewById(id);
            if (cardView != null) {
                id = R.id.checkBox;
                CheckBox checkBox = rootView.findViewById(id);
                if (checkBox != null) {
                    id = R.id.container_frame_layout;
                    FrameLayout container = rootView.findViewById(id);
                    if (container != null) {
                        id = R.id.iv_playback;
                        ImageView playback = rootView.findViewById(id);
                        if (playback != null) {
                            id = R.id.message_type_desc_text_view;
                            TextView typeDesc = rootView.findViewById(id);
                            if (typeDesc != null) {
                                id = R.id.message_type_icon;
                                ImageView typeIcon = rootView.findViewById(id);
                                if (typeIcon != null) {
                                    // The root cast to ConstraintLayout happens only after all
                                    // seven children were found. A wrong root type therefore
                                    // raises ClassCastException rather than the missing-view
                                    // error.
                                    return new AdapterAlarmListItemLayoutBinding((ConstraintLayout) rootView,
                                            captureTime, cardView, checkBox, container, playback, typeDesc, typeIcon);
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName expands the id left by the failed lookup into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
