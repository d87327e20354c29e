/*
 * Forwards each camera SDK callback it implements (YUV video frames, PCM audio frames and session
 * status changes) unchanged to the listener passed to its constructor, while also being an Android
 * View.
 */
package com.lanmenix.aiot.vendor.tuya.camera.widget;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

import java.nio.ByteBuffer;

public class MyTuyaCameraView extends View implements IRegistorIOTCListener {

    IRegistorIOTCListener listener;

    /**
     * The listener is stored as given and dereferenced by every callback, so it must not be null
     * or the first frame or status event throws.
     */
    public MyTuyaCameraView(Context context, IRegistorIOTCListener iRegistorIOTCListener) {
        super(context);
        this.listener = iRegistorIOTCListener;
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        listener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo info, Object camera) {
        listener.receivePCMData(sessionId, pcm, info, camera);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {
        listener.onSessionStatusChanged(camera, sessionId, status);
    }
}
