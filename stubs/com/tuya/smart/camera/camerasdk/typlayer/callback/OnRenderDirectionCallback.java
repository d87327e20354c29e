// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** Swipe directions on the render view. */
public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
