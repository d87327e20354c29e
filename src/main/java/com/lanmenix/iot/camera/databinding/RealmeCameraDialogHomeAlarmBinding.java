/*
 * Binds a dialog layout rooted at a LinearLayout to typed references for its children: containers,
 * a ProgressBar, a RadioGroup with three RadioButtons, a RecyclerView, TextViews and ImageViews.
 * Both inflate overloads pass the inflated root to bind. bind resolves the children by id in a
 * fixed order and constructs the binding only when every lookup succeeds. The root is handed out
 * twice, through getRoot and getRootLayout and through the public llRoot field, and both refer to
 * the same object. A missing child ends binding with a NullPointerException that names its id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraDialogHomeAlarmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fl;

    @NonNull
    public final LinearLayout ilLoadding;

    @NonNull
    public final LinearLayout ilRecyclerView;

    @NonNull
    public final ImageView ivArrow;

    // The root layout itself, also exposed as a view field
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final LinearLayout llStatus;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbFigure;

    @NonNull
    public final RadioButton rbMotion;

    @NonNull
    public final RadioButton rbVoice;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    /**
     * Declared as ImageView, so bind's cast only passes if the view with this id is an ImageView
     * or subclass; the same holds for tvSave.
     */
    @NonNull
    public final ImageView tvMain;

    @NonNull
    public final ImageView tvSave;

    @NonNull
    public final TextView tvStatus;

    private RealmeCameraDialogHomeAlarmBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fl,
                                               @NonNull LinearLayout ilLoadding, @NonNull LinearLayout ilRecyclerView,
                                               @NonNull ImageView ivArrow, @NonNull LinearLayout llRoot,
                                               @NonNull LinearLayout llBottom,
                                               @NonNull LinearLayout llStatus, @NonNull ProgressBar progressBar,
                                               @NonNull RadioGroup radioGroup, @NonNull RadioButton rbFigure,
                                               @NonNull RadioButton rbMotion, @NonNull RadioButton rbVoice,
                                               @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty,
                                               @NonNull ImageView tvMain, @NonNull ImageView tvSave,
                                               @NonNull TextView tvStatus) {
        // The constructor is private, so instances come only from bind, which guarantees that
        // every argument here is non-null.
        this.rootView = rootView;
        this.fl = fl;
        this.ilLoadding = ilLoadding;
        this.ilRecyclerView = ilRecyclerView;
        this.ivArrow = ivArrow;
        this.llRoot = llRoot;
        this.llBottom = llBottom;
        this.llStatus = llStatus;
        this.progressBar = progressBar;
        this.radioGroup = radioGroup;
        this.rbFigure = rbFigure;
        this.rbMotion = rbMotion;
        this.rbVoice = rbVoice;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvMain = tvMain;
        this.tvSave = tvSave;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, widened to View as ViewBinding requires.
        return getRootLayout();
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraDialogHomeAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes yield no container layout
        // params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraDialogHomeAlarmBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params, with attachToRoot false, so the root is not
        // added during inflation.
        View root = inflater.inflate(R.layout.realme_camera_dialog_home_alarm, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraDialogHomeAlarmBinding bind(@NonNull View rootView) {
        // Set before each lookup; a break leaves it holding the id of the first child that was not
        // found, which the exception below reports.
        int id;
        missingId: {
            id = R.id.fl;
            FrameLayout fl = (FrameLayout) rootView.findViewById(id);
            if (fl == null) {
                break missingId;
            }

            id = R.id.il_loadding;
            LinearLayout ilLoadding = (LinearLayout) rootView.findViewById(id);
            if (ilLoadding == null) {
                break missingId;
            }

            id = R.id.il_recyclerView;
            LinearLayout ilRecyclerView = (LinearLayout) rootView.findViewById(id);
            if (ilRecyclerView == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = (ImageView) rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            // llRoot is the root itself, cast rather than looked up, so it needs no null check.
            // Because this cast runs before the later lookups, a root that is not a LinearLayout
            // throws ClassCastException even if a later child is also missing.
            LinearLayout llRoot = (LinearLayout) rootView;

            id = R.id.ll_bottom;
            LinearLayout llBottom = (LinearLayout) rootView.findViewById(id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.ll_status;
            LinearLayout llStatus = (LinearLayout) rootView.findViewById(id);
            if (llStatus == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = (RadioGroup) rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.rb_figure;
            RadioButton rbFigure = (RadioButton) rootView.findViewById(id);
            if (rbFigure == null) {
                break missingId;
            }

            id = R.id.rb_motion;
            RadioButton rbMotion = (RadioButton) rootView.findViewById(id);
            if (rbMotion == null) {
                break missingId;
            }

            id = R.id.rb_voice;
            RadioButton rbVoice = (RadioButton) rootView.findViewById(id);
            if (rbVoice == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            // The cast requires the androidx RecyclerView class or a subclass under this id.
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = (TextView) rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_main;
            ImageView tvMain = (ImageView) rootView.findViewById(id);
            if (tvMain == null) {
                break missingId;
            }

            id = R.id.tv_save;
            ImageView tvSave = (ImageView) rootView.findViewById(id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = (TextView) rootView.findViewById(id);
            if (tvStatus == null) {
                break missingId;
            }

            // llRoot is passed twice, as the rootView argument and as the llRoot argument, so the
            // private root and the public field are the same view.
            return new RealmeCameraDialogHomeAlarmBinding(llRoot, fl, ilLoadding, ilRecyclerView, ivArrow, llRoot,
                    llBottom, llStatus, progressBar, radioGroup, rbFigure, rbMotion, rbVoice, recyclerView, tvEmpty,
                    tvMain, tvSave, tvStatus);
        }
        // Only a break reaches this line. getResourceName turns the stored int id into a readable
        // name such as package:id/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
