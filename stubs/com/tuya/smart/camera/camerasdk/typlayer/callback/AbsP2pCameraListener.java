// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

/** P2P camera events; each one is empty until overridden. */
public abstract class AbsP2pCameraListener {
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int frameRate, int isKeyFrame, long timestamp, long progress, long duration, Object camera) {
    }

    public void onSessionStatusChanged(Object camera, int sessionId, int status) {
    }

    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
    }

    public void receiveFrameDataForMediaCodec(int sessionId, byte[] buffer, int length, int frameRate, byte[] codecId, boolean isKeyFrame, int frameIndex) {
    }

    public void onReceiveAudioBufferData(int sessionId, int audioFormat, int audioSource, long audioData, long l1, long l2) {
    }
}
