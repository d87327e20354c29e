/*
 * Binds the air_headset_volume_dialog layout, a LinearLayout root with four text views, to typed
 * final fields. The inflate overloads inflate the layout and pass the tree to bind. bind looks
 * each ID up in a fixed order and either returns an instance with all four fields set or throws,
 * naming the first view it could not find.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class AirHeadsetVolumeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView linkDialogSure;

    /**
     * Private; instances come only from bind once all four lookups have succeeded.
     */
    private AirHeadsetVolumeDialogBinding(@NonNull LinearLayout rootView,
                                          @NonNull TextView dialogCancel, @NonNull TextView dialogMessage,
                                          @NonNull TextView dialogTitle, @NonNull TextView linkDialogSure) {
        this.rootView = rootView;
        this.dialogCancel = dialogCancel;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.linkDialogSure = linkDialogSure;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the full form with no parent and no attachment, leaving placement to the caller.
     */
    @NonNull
    public static AirHeadsetVolumeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AirHeadsetVolumeDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters; the attach step below adds the root
        // when requested and needs parent to be non-null.
        View root = inflater.inflate(R.layout.air_headset_volume_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AirHeadsetVolumeDialogBinding bind(@NonNull View rootView) {
        // Updated before each lookup so the throw reports the ID whose view was null; for example,
        // a layout lacking dialog_title ends with id equal to R.id.dialog_title.
        int id;
        missingId:
        {
            id = R.id.dialog_cancel;
            TextView dialogCancel = (TextView) rootView.findViewById(id);
            if (dialogCancel == null) {
                break missingId;
            }

            id = R.id.dialog_message;
            TextView dialogMessage = (TextView) rootView.findViewById(id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = (TextView) rootView.findViewById(id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.link_dialog_sure;
            TextView linkDialogSure = (TextView) rootView.findViewById(id);
            if (linkDialogSure == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout for this cast.
            return new AirHeadsetVolumeDialogBinding((LinearLayout) rootView, dialogCancel,
                    dialogMessage, dialogTitle, linkDialogSure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
