/*
 * Binds a dialog layout rooted at a LinearLayout to typed references for a RegularTextView, a
 * bottom LinearLayout and three TextViews. Both inflate overloads hand the inflated root to bind.
 * bind resolves each child by id in a fixed order and returns a binding only when all five are
 * found. Otherwise it throws, naming the missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class RealmeCameraDialogDisclaimerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView line;

    @NonNull
    public final LinearLayout llBottomYesno;

    @NonNull
    public final RegularTextView message;

    @NonNull
    public final TextView no;

    @NonNull
    public final TextView yes;

    private RealmeCameraDialogDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull TextView line,
                                                @NonNull LinearLayout llBottomYesno, @NonNull RegularTextView message,
                                                @NonNull TextView no, @NonNull TextView yes) {
        this.rootView = rootView;
        this.line = line;
        this.llBottomYesno = llBottomYesno;
        this.message = message;
        this.no = no;
        this.yes = yes;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraDialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraDialogDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create layout params; the view is
        // attached, if requested, by the addView call below.
        View root = inflater.inflate(R.layout.realme_camera_dialog_disclaimer, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, since addView is called
            // on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraDialogDisclaimerBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.line;
            TextView line = (TextView) rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_bottom_yesno;
            LinearLayout llBottomYesno = (LinearLayout) rootView.findViewById(id);
            if (llBottomYesno == null) {
                break missingId;
            }

            id = R.id.message;
            // The cast requires the view with this id to be a RegularTextView or subclass; a plain
            // TextView would throw ClassCastException instead of the missing-view error.
            RegularTextView message = (RegularTextView) rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.no;
            TextView no = (TextView) rootView.findViewById(id);
            if (no == null) {
                break missingId;
            }

            id = R.id.yes;
            TextView yes = (TextView) rootView.findViewById(id);
            if (yes == null) {
                break missingId;
            }

            // The root itself is never looked up, only cast, so a root that is not a LinearLayout
            // fails here after all children were found.
            return new RealmeCameraDialogDisclaimerBinding((LinearLayout) rootView, line, llBottomYesno, message, no,
                    yes);
        }
        // Only a break reaches this line, and getResourceName converts the stored int id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
