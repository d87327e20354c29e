/*
 * View binding for the activity_camera_main layout. It inflates the layout, looks up each required
 * child by id and holds typed references to them. inflate always inflates without attaching and
 * adds the root to the parent itself when asked, so bind always receives the layout's own root.
 * bind checks the children one by one and throws a NullPointerException that names the first id
 * not found.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.multi.view.MultiCameraRootLayout;

/**
 * A view binding class for the activity_camera_main.xml layout file.
 */
public final class ActivityCameraMainBinding implements ViewBinding {
    /**
     * The main root view of this layout.
     */
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * bind passes the root FrameLayout here as well, so mainFrame and getRoot() return the same
     * view.
     */
    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Capture thumbnail in camera view.
     */
    @NonNull
    public final ImageView thumbnailView;

    /**
     * Capture thumbnail wrapper.
     */
    @NonNull
    public final FrameLayout thumbnailRoot;

    @NonNull
    public final MultiCameraRootLayout multiCameraRoot;

    /**
     * Main views layout container.
     */
    @NonNull
    public final RelativeLayout cameraViewRoot;

    @NonNull
    public final FrameLayout functionalView;

    private ActivityCameraMainBinding(@NonNull FrameLayout rootLayout,
                                      @NonNull FrameLayout mainFrame,
                                      @NonNull ImageView thumbnailView,
                                      @NonNull FrameLayout thumbnailRoot,
                                      @NonNull MultiCameraRootLayout multiCameraRoot,
                                      @NonNull RelativeLayout cameraViewRoot,
                                      @NonNull FrameLayout functionalView) {
        this.rootLayout = rootLayout;
        this.thumbnailRoot = thumbnailRoot;
        this.multiCameraRoot = multiCameraRoot;
        this.thumbnailView = thumbnailView;
        this.mainFrame = mainFrame;
        this.cameraViewRoot = cameraViewRoot;
        this.functionalView = functionalView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCameraMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraMainBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so the root is added only once, below.
        // Setting attachToParent to true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_camera_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraMainBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a FrameLayout. Any other root type fails with
        // ClassCastException before any lookup runs.
        FrameLayout rootLayout = (FrameLayout) rootView;
        // id always holds the id being looked up, so when a lookup fails the error below names
        // that id. For example, if main_camera_root_layout is absent, the message names it.
        int id = R.id.image_capture_thumbnail;
        ImageView thumbnailView = rootView.findViewById(id);
        if (thumbnailView != null) {
            id = R.id.image_capture_thumbnail_root;
            FrameLayout thumbnailRoot = rootView.findViewById(id);
            if (thumbnailRoot != null) {
                id = R.id.main_camera_root_layout;
                MultiCameraRootLayout multiCameraRoot = rootView.findViewById(id);
                if (multiCameraRoot != null) {
                    id = R.id.main_camera_view_root;
                    RelativeLayout cameraView = rootView.findViewById(id);
                    if (cameraView != null) {
                        id = R.id.main_functional_view;
                        FrameLayout functionalView = rootView.findViewById(id);
                        if (functionalView != null) {
                            return new ActivityCameraMainBinding(rootLayout, rootLayout, thumbnailView, thumbnailRoot, multiCameraRoot, cameraView, functionalView);
                        }
                    }
                }
            }
        }

        // This line is reached only when some lookup returned null. getResourceName turns the
        // stored id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
