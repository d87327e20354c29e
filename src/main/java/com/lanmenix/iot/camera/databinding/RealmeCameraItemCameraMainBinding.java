/*
 * Binds a list-item layout that holds an image and a name label to typed references. The inflate
 * methods inflate the item layout and pass its root to bind. Bind looks up the image first and
 * then the name, throwing with the resource name of the first one absent, and it requires the root
 * to be a ConstraintLayout.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraItemCameraMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    /**
     * Private so that only bind constructs it, after both lookups succeed.
     */
    private RealmeCameraItemCameraMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView image,
            @NonNull TextView name) {
        this.rootView = rootView;
        this.image = image;
        this.name = name;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RealmeCameraItemCameraMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealmeCameraItemCameraMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so a caller can supply a parent just for
        // layout parameters. Passing true for attachToParent requires a non-null parent, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.realme_camera_item_camera_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealmeCameraItemCameraMainBinding bind(@NonNull View rootView) {
        int id;
        // A break from either failed lookup skips the return and leaves id naming the missing view
        // for the message below.
        missingId:
        {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            return new RealmeCameraItemCameraMainBinding((ConstraintLayout) rootView, image, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
