/*
 * Click listener that reports its stored camera item to the panel's item click listener, if one is
 * set at the moment of the click.
 */
package com.lanmenix.iot.camera.activity.multi.view;

import android.view.View;

import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;

/**
 * Same-package code assigns both fields directly, and panel must be set before any click arrives.
 */
class PanelItemClickListener implements View.OnClickListener {
    MultiCameraViewpagerPanel panel;
    CameraVOProxy item;

    @Override
    public void onClick(View view) {
        if (panel.itemClickListener != null) {
            panel.itemClickListener.onItemClick(item);
        }
    }
}
