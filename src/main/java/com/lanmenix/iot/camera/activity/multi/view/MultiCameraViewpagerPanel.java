/*
 * Page of a camera grid with four fixed slots, each of which gets a MultiCameraRootLayout when the
 * panel is built. initView inflates the page layout, then for each container id it creates a root
 * layout, adds it so it fills that container, and records it in rootLayouts under that id. The
 * item click listener is kept in a package-visible field that PanelItemClickListener reads when a
 * click happens.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.multi.bean.SingleCameraVO;

import java.util.HashMap;
import java.util.Map;

public class MultiCameraViewpagerPanel extends LinearLayout {
    /**
     * The layout must contain every one of these ids; otherwise findViewById returns null and
     * initView fails when it adds the root layout.
     */
    private static final int[] tuyaCameraViewIds = {
            R.id.tuya_camera_view_00,
            R.id.tuya_camera_view_01,
            R.id.tuya_camera_view_10,
            R.id.tuya_camera_view_11
    };

    private static final int[] controllerViewIds = {
            R.id.tuya_camera_controller_view_00,
            R.id.tuya_camera_controller_view_01,
            R.id.tuya_camera_controller_view_10,
            R.id.tuya_camera_controller_view_11
    };
    /**
     * Equals the number of slot ids, which is 4.
     */
    public final static int viewCount = tuyaCameraViewIds.length;

    private Context context;
    /**
     * Package-private so PanelItemClickListener in this package can read it, and it may be null.
     */
    OnMultiCameraItemClickListener itemClickListener;
    private final CameraVOProxy[] cameraItems = new CameraVOProxy[4];
    /**
     * Keys are container view ids, not slot indexes.
     */
    private Map<Integer, MultiCameraRootLayout> rootLayouts = new HashMap<>();

    public MultiCameraViewpagerPanel(Context context) {
        super(context);
        initView(context);
    }

    public MultiCameraViewpagerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiCameraViewpagerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.panel_multi_channel_camera_viewpager, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
        // Each container receives its own new root layout.
        for (int id : tuyaCameraViewIds) {
            RelativeLayout cameraViewContainer = findViewById(id);
            MultiCameraRootLayout rootLayout = new MultiCameraRootLayout(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cameraViewContainer.addView(rootLayout, layoutParams);
            rootLayouts.put(id, rootLayout);
        }
    }

    public void setOnMultiCameraItemClickListener(OnMultiCameraItemClickListener onMultiCameraItemClickListener) {
        this.itemClickListener = onMultiCameraItemClickListener;
    }



    public interface OnMultiCameraItemClickListener {
        void onItemClick(SingleCameraVO cameraItem);
    }

}
