// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

/** Receives the decoded frames and the session state of a P2P camera. */
public interface IRegistorIOTCListener {
    void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera);

    void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo info, Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int status);
}
