/*
 * Abstract fragment base that receives its controller and player through setters rather than its
 * constructor, and offers an empty setup() hook for subclasses to override.
 */
package com.lanmenix.iot.camera.activity.main.view;

import androidx.fragment.app.Fragment;

import com.lanmenix.iot.camera.player.CameraViewPlayer;

public abstract class BaseCameraMainFragment extends Fragment {

    protected CameraMainFragmentController controller;
    protected CameraViewPlayer player;

    public void setController(CameraMainFragmentController controller) {
        this.controller = controller;
    }

    public void setPlayer(CameraViewPlayer player) {
        this.player = player;
    }

    protected void setup() {

    }
}
