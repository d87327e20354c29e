package com.lanmenix.link.zxing.camera;

import android.hardware.Camera;

/**
 * A camera opened by {@link CameraManager}, with the id it was opened under.
 */
public final class OpenCamera {

    private final int index;
    private final Camera camera;

    public OpenCamera(int index, Camera camera) {
        this.index = index;
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getIndex() {
        return index;
    }
}
