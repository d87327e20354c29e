// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

import java.nio.ByteBuffer;

/**
 * The surface that shows a camera's frames. The video renderer is not rebuilt: a frame only
 * records its size and asks for a redraw.
 */
public class Monitor extends View implements IRegistorIOTCListener {
    public interface OnMonitorClickListener {
        void onClick();
    }

    public interface OnCameraGestureListener {
        void onGesture(int direction);
    }

    private OnMonitorClickListener clickListener;
    private OnCameraGestureListener gestureListener;
    private int frameWidth;
    private int frameHeight;

    public Monitor(Context context) {
        super(context);
    }

    public void setOnMonitorClickListener(OnMonitorClickListener listener) {
        clickListener = listener;
    }

    public void setOnCameraGestureListener(OnCameraGestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        if (frameInfo != null) {
            frameWidth = frameInfo.getWidth();
            frameHeight = frameInfo.getHeight();
        }
        postInvalidate();
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo info, Object camera) {
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {
    }
}
