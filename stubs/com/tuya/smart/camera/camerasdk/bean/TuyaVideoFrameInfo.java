// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.bean;

/** Size, rate and time of one decoded video frame. */
public class TuyaVideoFrameInfo {
    public int nWidth;
    public int nHeight;
    public int nFrameRate;
    public int nIsKeyFrame;
    public long nTimeStamp;
    public long nProgress;
    public long nDuration;
    public String seiInfo;

    public TuyaVideoFrameInfo(int width, int height, int frameRate, int isKeyFrame, long timeStamp, long progress, long duration, String seiInfo) {
        this.nWidth = width;
        this.nHeight = height;
        this.nFrameRate = frameRate;
        this.nIsKeyFrame = isKeyFrame;
        this.nTimeStamp = timeStamp;
        this.nProgress = progress;
        this.nDuration = duration;
        this.seiInfo = seiInfo;
    }

    public int getWidth() {
        return nWidth;
    }

    public int getHeight() {
        return nHeight;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }
}
