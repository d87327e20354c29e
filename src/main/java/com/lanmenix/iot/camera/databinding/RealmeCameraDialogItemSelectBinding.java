/*
 * Binds a dialog layout rooted at a LinearLayout to typed references for a divider view, a
 * LinearLayout, a RecyclerView and a TextView. The inflate overloads inflate the layout and pass
 * its root to bind. bind finds the four children by id in order and throws if any is absent,
 * naming the first missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraDialogItemSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View devideLine;

    @NonNull
    public final LinearLayout navigationView;

    @NonNull
    public final RecyclerView rvItemSelect;

    @NonNull
    public final TextView tvCancel;

    private RealmeCameraDialogItemSelectBinding(@NonNull LinearLayout rootView, @NonNull View devideLine,
                                                @NonNull LinearLayout navigationView,
                                                @NonNull RecyclerView rvItemSelect, @NonNull TextView tvCancel) {
        this.rootView = rootView;
        this.devideLine = devideLine;
        this.navigationView = navigationView;
        this.rvItemSelect = rvItemSelect;
        this.tvCancel = tvCancel;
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
    public static RealmeCameraDialogItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraDialogItemSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from its layout_
        // attributes. Attaching is left to the addView call below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.realme_camera_dialog_item_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraDialogItemSelectBinding bind(@NonNull View rootView) {
        // Assigned before each lookup so that, after a break, it identifies the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.devide_line;
            // devideLine is kept as a plain View, so no cast is made and a view of any type with
            // this id is accepted.
            View devideLine = rootView.findViewById(id);
            if (devideLine == null) {
                break missingId;
            }

            id = R.id.navigationView;
            LinearLayout navigationView = (LinearLayout) rootView.findViewById(id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.rv_item_select;
            // Cast to the androidx RecyclerView, so a view of another class under this id throws
            // ClassCastException rather than the missing-view error.
            RecyclerView rvItemSelect = (RecyclerView) rootView.findViewById(id);
            if (rvItemSelect == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) rootView.findViewById(id);
            if (tvCancel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups succeed.
            return new RealmeCameraDialogItemSelectBinding((LinearLayout) rootView, devideLine, navigationView,
                    rvItemSelect, tvCancel);
        }
        // Only a break reaches here, and getResourceName converts the int id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                                                                                        .getResourceName(id)));
    }
}
