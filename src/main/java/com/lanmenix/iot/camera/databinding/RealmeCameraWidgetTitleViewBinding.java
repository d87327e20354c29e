/*
 * Binds a layout with a RelativeLayout root to typed references for the ibtn_back ImageButton and
 * the tv_right_operation and tv_title_name TextViews. The inflate methods feed the root to bind.
 * Bind looks up those three views in that order and throws with the resource name of the first one
 * absent, so a returned binding never holds a null reference.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraWidgetTitleViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton ibtnBack;

    @NonNull
    public final TextView tvRightOperation;

    @NonNull
    public final TextView tvTitleName;

    /**
     * Private, and reached only from bind once all three references are known to be non-null.
     */
    private RealmeCameraWidgetTitleViewBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton ibtnBack, @NonNull TextView tvRightOperation,
            @NonNull TextView tvTitleName) {
        this.rootView = rootView;
        this.ibtnBack = ibtnBack;
        this.tvRightOperation = tvRightOperation;
        this.tvTitleName = tvTitleName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraWidgetTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraWidgetTitleViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout's own root reaches bind. When
        // attachToParent is true, the parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.realme_camera_widget_title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraWidgetTitleViewBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id set to that view's ID. Later lookups
        // are skipped, so the message names only the first absent view.
        missingId:
        {
            id = R.id.ibtn_back;
            ImageButton ibtnBack = rootView.findViewById(id);
            if (ibtnBack == null) {
                break missingId;
            }

            id = R.id.tv_right_operation;
            TextView tvRightOperation = rootView.findViewById(id);
            if (tvRightOperation == null) {
                break missingId;
            }

            id = R.id.tv_title_name;
            TextView tvTitleName = rootView.findViewById(id);
            if (tvTitleName == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root of any type other than RelativeLayout
            // throws ClassCastException.
            return new RealmeCameraWidgetTitleViewBinding((RelativeLayout) rootView, ibtnBack,
                    tvRightOperation, tvTitleName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
