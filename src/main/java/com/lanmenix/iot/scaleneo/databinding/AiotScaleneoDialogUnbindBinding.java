/*
 * Binds the unbind dialog layout: a LinearLayout root holding three TextViews, for cancel, unbind
 * and unbind-clean. These carry the same ids that the device detail screen wires up on its bottom
 * sheet. The inflate overloads route through bind, which resolves the three ids in order and
 * returns an instance only when all exist.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.scaleneo.R;

public final class AiotScaleneoDialogUnbindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvUnbind;

    @NonNull
    public final TextView tvUnbindClean;

    private AiotScaleneoDialogUnbindBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCancel, @NonNull TextView tvUnbind,
            @NonNull TextView tvUnbindClean) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvUnbind = tvUnbind;
        this.tvUnbindClean = tvUnbindClean;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiotScaleneoDialogUnbindBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiotScaleneoDialogUnbindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens by hand after inflation, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.aiot_scaleneo_dialog_unbind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiotScaleneoDialogUnbindBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // At most three lookups are made. The first missing id stops the search and is named in
        // the exception.
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_unbind;
            TextView tvUnbind = rootView.findViewById(id);
            if (tvUnbind == null) {
                break missingId;
            }

            id = R.id.tv_unbind_clean;
            TextView tvUnbindClean = rootView.findViewById(id);
            if (tvUnbindClean == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root.
            return new AiotScaleneoDialogUnbindBinding((LinearLayout) rootView, tvCancel, tvUnbind,
                    tvUnbindClean);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
