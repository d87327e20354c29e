// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.bean;

/** Format of one decoded audio chunk. */
public class TuyaAudioFrameInfo {
    public int nSampleRate;
    public int nChannelNum;
    public long nTimeStamp;
}
