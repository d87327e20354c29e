/*
 * Binds the unbind dialog layout: a root LinearLayout holding three TextViews. inflate inflates
 * the layout and hands it to bind. bind finds tv_cancel, tv_unbind and tv_unbind_clean in that
 * order, throws a NullPointerException naming the first one that is absent, and otherwise wraps
 * the found views in a new instance.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;

public final class RealmeCleanrobotDialogUnbindBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView unbind;

    @NonNull
    public final TextView unbindClean;

    private RealmeCleanrobotDialogUnbindBinding(@NonNull LinearLayout rootView,
            @NonNull TextView cancel, @NonNull TextView unbind, @NonNull TextView unbindClean) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.unbind = unbind;
        this.unbindClean = unbindClean;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealmeCleanrobotDialogUnbindBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCleanrobotDialogUnbindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; attaching is left to addView below, which
        // needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.realme_cleanrobot_dialog_unbind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCleanrobotDialogUnbindBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // The order of these checks decides which id is reported when more than one view is
        // absent.
        missingId: {
            id = R.id.tv_cancel;
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.tv_unbind;
            TextView unbind = rootView.findViewById(id);
            if (unbind == null) {
                break missingId;
            }

            id = R.id.tv_unbind_clean;
            TextView unbindClean = rootView.findViewById(id);
            if (unbindClean == null) {
                break missingId;
            }

            // This cast fails with ClassCastException unless the layout's root element is a
            // LinearLayout.
            return new RealmeCleanrobotDialogUnbindBinding((LinearLayout) rootView, cancel, unbind,
                    unbindClean);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
