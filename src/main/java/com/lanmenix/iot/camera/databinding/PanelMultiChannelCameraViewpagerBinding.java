/*
 * Gives typed access to a grid panel of four camera cells, each a RelativeLayout paired with a
 * TextView and indexed by row and column as 00, 01, 10 and 11. A caller gets an instance from
 * inflate, which builds the panel layout and hands its root to bind, or from bind on a view tree
 * that already exists. bind looks up all eight children by ID. It either returns a binding whose
 * fields are all non-null or throws naming the first ID it could not find. Every field is final,
 * so the references stay fixed for the life of the binding.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class PanelMultiChannelCameraViewpagerBinding implements ViewBinding {
    /**
     * Kept private; callers reach the same GridLayout through getRoot or through the more
     * specifically typed getRootLayout.
     */
    private final GridLayout rootView;

    public final TextView controllerView00;

    public final TextView controllerView01;

    public final TextView controllerView10;

    public final TextView controllerView11;

    public final RelativeLayout cameraView00;

    public final RelativeLayout cameraView01;

    public final RelativeLayout cameraView10;

    public final RelativeLayout cameraView11;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null.
     */
    private PanelMultiChannelCameraViewpagerBinding(GridLayout rootView, TextView controllerView00,
            TextView controllerView01, TextView controllerView10, TextView controllerView11,
            RelativeLayout cameraView00, RelativeLayout cameraView01, RelativeLayout cameraView10,
            RelativeLayout cameraView11) {
        this.rootView = rootView;
        this.controllerView00 = controllerView00;
        this.controllerView01 = controllerView01;
        this.controllerView10 = controllerView10;
        this.controllerView11 = controllerView11;
        this.cameraView00 = cameraView00;
        this.cameraView01 = cameraView01;
        this.cameraView10 = cameraView10;
        this.cameraView11 = cameraView11;
    }

    @Override
    public View getRoot() {
        // Delegates to getRootLayout so both accessors return the same object; this one satisfies
        // the ViewBinding interface, which only promises a View.
        return getRootLayout();
    }

    public GridLayout getRootLayout() {
        return rootView;
    }

    public static PanelMultiChannelCameraViewpagerBinding inflate(
            LayoutInflater inflater) {
        // Passes no parent, so the root is not attached anywhere and gets no layout params from a
        // parent; the caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static PanelMultiChannelCameraViewpagerBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because inflating with true returns the parent rather
        // than the inflated root, and bind needs the root; the parent is still used to build the
        // root's layout params.
        View root = (View)inflater.inflate(R.layout.panel_multi_channel_camera_viewpager, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static PanelMultiChannelCameraViewpagerBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null the nested checks
        // fall through with id still holding that view's ID, which the error below reports. For
        // example, if all four controller views are found but the top-left camera cell is absent,
        // id holds that cell's ID at the throw.
        int id = R.id.tuya_camera_controller_view_00;
        TextView controllerView00 = (TextView)rootView.findViewById(id);
        if (controllerView00 != null) {
            id = R.id.tuya_camera_controller_view_01;
            TextView controllerView01 = (TextView)rootView.findViewById(id);
            if (controllerView01 != null) {
                id = R.id.tuya_camera_controller_view_10;
                TextView controllerView10 = (TextView)rootView.findViewById(id);
                if (controllerView10 != null) {
                    id = R.id.tuya_camera_controller_view_11;
                    TextView controllerView11 = (TextView)rootView.findViewById(id);
                    if (controllerView11 != null) {
                        id = R.id.tuya_camera_view_00;
                        RelativeLayout cameraView00 = (RelativeLayout)rootView.findViewById(id);
                        if (cameraView00 != null) {
                            id = R.id.tuya_camera_view_01;
                            RelativeLayout cameraView01 = (RelativeLayout)rootView.findViewById(id);
                            if (cameraView01 != null) {
                                id = R.id.tuya_camera_view_10;
                                RelativeLayout cameraView10 = (RelativeLayout)rootView.findViewById(id);
                                if (cameraView10 != null) {
                                    id = R.id.tuya_camera_view_11;
                                    RelativeLayout cameraView11 = (RelativeLayout)rootView.findViewById(id);
                                    if (cameraView11 != null) {
                                        // Reached only when all eight lookups succeeded; the root
                                        // itself is cast to GridLayout, so a root of any other
                                        // type throws ClassCastException here.
                                        return new PanelMultiChannelCameraViewpagerBinding((GridLayout) rootView, controllerView00, controllerView01, controllerView10, controllerView11, cameraView00, cameraView01, cameraView10, cameraView11);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
