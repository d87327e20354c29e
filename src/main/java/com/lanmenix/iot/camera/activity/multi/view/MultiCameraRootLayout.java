/*
 * One grid cell that stacks a placeholder view under at most one camera view and remembers the
 * player bound to that camera. addCameraView detaches the camera view from any earlier parent,
 * adds it on top so it fills the cell, and hides the placeholder. removeCameraView drops both the
 * view and the player and shows the placeholder again, while onlyRemoveCameraView leaves the
 * placeholder as it was. stopPlayer and startPlayer forward to the stored player and keep the
 * reference, so a cell can be stopped and restarted without adding its view again.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.widget.SmartCameraView;
import com.lanmenix.iot.common.log.LogUtil;

public class MultiCameraRootLayout extends FrameLayout {
    private SmartCameraView cameraView;
    private View noCameraView;
    private CameraViewPlayer player;

    public MultiCameraRootLayout(Context context) {
        super(context);
        initView(context);
    }

    public MultiCameraRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiCameraRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_no_camera, null);
        noCameraView = view.findViewById(R.id.multi_no_camera);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the device screen on while this view is visible in a window.
        setKeepScreenOn(true);
    }

    public void addCameraView(SmartCameraView cameraView, CameraViewPlayer player) {
        LogUtil.debug("MultiCameraRootLayout", "addCameraView -> ");
        this.cameraView = cameraView;
        // A View can have only one parent, and addView throws if the camera view is still attached
        // elsewhere, such as in another cell.
        removeFromParent(cameraView);
        this.player = player;
        // These are FrameLayout params, so the camera fills the cell, and because it is added
        // after the placeholder it draws over it.
        cameraView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(this.cameraView);
        if (noCameraView != null) {
            noCameraView.setVisibility(GONE);
        }
    }

    /**
     * Uses reference comparison: this returns false only when a view and a player are both held
     * and the player's proxy is this exact object.
     */
    public boolean isNotPlaying(CameraVOProxy camera) {
        return cameraView == null || player == null || player.getVoProxy() != camera;
    }

    public void removeCameraView() {
        LogUtil.debug("MultiCameraRootLayout", "removeCameraView -> ");
        if (cameraView != null) {
            removeView(cameraView);
            cameraView = null;
            player = null;
        }
        if (noCameraView != null) {
            noCameraView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike removeCameraView, this leaves the placeholder's visibility unchanged.
     */
    public void onlyRemoveCameraView() {
        LogUtil.debug("MultiCameraRootLayout", "onlyRemoveCameraView -> ");
        if (cameraView != null) {
            removeView(cameraView);
            cameraView = null;
            player = null;
        }
    }

    public CameraViewPlayer getPlayer() {
        return player;
    }

    public void stopPlayer() {
        if (player != null) {
            player.releaseCamera();
        }
    }

    public void startPlayer() {
        LogUtil.debug("MultiCameraRootLayout", "doStart -> " + player);
        if (player != null) {
            player.restartPlay();
        }
    }

    /**
     * The parent is cast to ViewGroup, and a null view or a view with no parent is left alone.
     */
    public void removeFromParent(View view) {
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
        }
    }
}
