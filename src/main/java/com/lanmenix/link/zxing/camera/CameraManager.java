/*
 * Keeps at most one open camera and records whether its preview is running. Every method is
 * synchronized, so the main-thread open and close calls cannot overlap a frame request or focus
 * call. The expected order is openDriver, any number of requestPreviewFrame or autoFocus calls,
 * then closeDriver. Requests made while the camera is closed or not previewing are ignored.
 */
package com.lanmenix.link.zxing.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera onto a preview surface and hands single preview frames to the decoder.
 */
public final class CameraManager {

    private OpenCamera openCamera;
    private boolean previewing;

    public synchronized OpenCamera getOpenCamera() {
        return openCamera;
    }

    public synchronized boolean isOpen() {
        return openCamera != null;
    }

    /**
     * Opens the first back-facing camera (or camera 0) and starts its preview on the holder.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (openCamera == null) {
            // Camera 0 is used when no camera faces back.
            int index = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    index = i;
                    // The first back-facing camera found wins.
                    break;
                }
            }
            Camera camera = Camera.open(index);
            // Camera.open can return null; that case becomes an IOException for the caller.
            if (camera == null) {
                throw new IOException("camera " + index + " could not be opened");
            }
            openCamera = new OpenCamera(index, camera);
        }
        // Runs on every call, so calling again with a new holder moves the preview to it without
        // reopening the camera.
        openCamera.getCamera().setPreviewDisplay(holder);
        if (!previewing) {
            openCamera.getCamera().startPreview();
            previewing = true;
        }
    }

    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (openCamera != null && previewing) {
            // Replaces any earlier one-shot request, so at most one frame is pending.
            openCamera.getCamera().setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void autoFocus() {
        if (openCamera != null && previewing) {
            try {
                // A null callback means the focus result is ignored.
                openCamera.getCamera().autoFocus(null);
            } catch (RuntimeException e) {
                // A camera without auto focus refuses the call.
            }
        }
    }

    public synchronized void closeDriver() {
        if (openCamera != null) {
            if (previewing) {
                // The callback is cleared before stopPreview, so no frame arrives after closing.
                openCamera.getCamera().setOneShotPreviewCallback(null);
                openCamera.getCamera().stopPreview();
                previewing = false;
            }
            openCamera.getCamera().release();
            openCamera = null;
        }
    }
}
