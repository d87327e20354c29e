/*
 * Binds a dialog layout rooted at a ConstraintLayout to typed references for two Buttons, a
 * LinearLayout, two TextViews and a plain divider View. Both inflate overloads end in bind. bind
 * looks up the six children by id in a fixed order and builds the binding only when all are found.
 * The first missing child stops binding with a NullPointerException that names its id, so callers
 * never see a partly filled binding.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraDialogTipViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final LinearLayout llProgress;

    @NonNull
    public final TextView tvTipDialogDesc;

    @NonNull
    public final TextView tvTipDialogTitle;

    @NonNull
    public final View viewLine;

    private RealmeCameraDialogTipViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
                                             @NonNull Button btnContinue, @NonNull LinearLayout llProgress,
                                             @NonNull TextView tvTipDialogDesc, @NonNull TextView tvTipDialogTitle,
                                             @NonNull View viewLine) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnContinue = btnContinue;
        this.llProgress = llProgress;
        this.tvTipDialogDesc = tvTipDialogDesc;
        this.tvTipDialogTitle = tvTipDialogTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same ConstraintLayout as getRootLayout, widened to View for the ViewBinding
        // interface.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraDialogTipViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes produce no container layout
        // params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraDialogTipViewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false creates layout params from the root's attributes
        // without adding it. The addView below does the attaching and needs a non-null parent.
        View root = inflater.inflate(R.layout.realme_camera_dialog_tip_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraDialogTipViewBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it holds the id of the first view that was
        // not found.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            // The cast requires a Button or subclass under this id; any other view type throws
            // ClassCastException rather than the missing-view error.
            Button btnCancel = (Button) rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_continue;
            Button btnContinue = (Button) rootView.findViewById(id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.ll_progress;
            LinearLayout llProgress = (LinearLayout) rootView.findViewById(id);
            if (llProgress == null) {
                break missingId;
            }

            id = R.id.tv_tip_dialog_desc;
            TextView tvTipDialogDesc = (TextView) rootView.findViewById(id);
            if (tvTipDialogDesc == null) {
                break missingId;
            }

            id = R.id.tv_tip_dialog_title;
            TextView tvTipDialogTitle = (TextView) rootView.findViewById(id);
            if (tvTipDialogTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            // viewLine is taken as a plain View, so any view class with this id is accepted
            // without a cast.
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all six lookups pass, so a root of
            // another type fails here.
            return new RealmeCameraDialogTipViewBinding((ConstraintLayout) rootView, btnCancel, btnContinue,
                    llProgress, tvTipDialogDesc, tvTipDialogTitle, viewLine);
        }
        // Only a break reaches this throw. getResourceName turns the int id into its resource name
        // so the message shows which view was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
