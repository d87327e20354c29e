/*
 * Binds a dialog layout whose root is a RelativeLayout to typed references for a divider view, two
 * LinearLayouts and four TextViews. Callers either inflate the layout through one of the two
 * inflate overloads or pass an already inflated root to bind, and both routes end in bind. bind
 * finds each child by id and builds the binding only when all seven are present. As a result,
 * every public field can be used without a null check.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraClaritySelectedDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View devideLine;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout navigationView;

    @NonNull
    public final TextView tvAuto;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvHd;

    @NonNull
    public final TextView tvSd;

    private RealmeCameraClaritySelectedDialogBinding(@NonNull RelativeLayout rootView, @NonNull View devideLine,
                                                     @NonNull LinearLayout llContent, @NonNull LinearLayout navigationView,
                                                     @NonNull TextView tvAuto, @NonNull TextView tvCancel,
                                                     @NonNull TextView tvHd, @NonNull TextView tvSd) {
        this.rootView = rootView;
        this.devideLine = devideLine;
        this.llContent = llContent;
        this.navigationView = navigationView;
        this.tvAuto = tvAuto;
        this.tvCancel = tvCancel;
        this.tvHd = tvHd;
        this.tvSd = tvSd;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraClaritySelectedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes get no layout params from a
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraClaritySelectedDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // root's layout_ attributes without adding the view. The add is done separately below.
        View root = inflater.inflate(R.layout.realme_camera_clarity_selected_dialog, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraClaritySelectedDialogBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup so that a break out of the labeled block leaves it
        // holding the first id that was not found. Lookups run in the order written, so only that
        // first missing view is reported.
        int id;
        missingId: {
            id = R.id.devide_line;
            View devideLine = rootView.findViewById(id);
            if (devideLine == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = (LinearLayout) rootView.findViewById(id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.navigationView;
            LinearLayout navigationView = (LinearLayout) rootView.findViewById(id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.tv_auto;
            TextView tvAuto = (TextView) rootView.findViewById(id);
            if (tvAuto == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_hd;
            TextView tvHd = (TextView) rootView.findViewById(id);
            if (tvHd == null) {
                break missingId;
            }

            id = R.id.tv_sd;
            TextView tvSd = (TextView) rootView.findViewById(id);
            if (tvSd == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds, so a root that is not a
            // RelativeLayout fails here with ClassCastException rather than the missing-view
            // error.
            return new RealmeCameraClaritySelectedDialogBinding((RelativeLayout) rootView, devideLine, llContent,
                    navigationView, tvAuto, tvCancel, tvHd, tvSd);
        }
        // Reached only through a break. getResourceName turns the int id held in id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
