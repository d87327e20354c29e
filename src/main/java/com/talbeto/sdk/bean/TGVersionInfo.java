/*
 * Holds the version numbers reported for the watch: an SDK version, one version per algorithm
 * (step, sleep, heart rate, gesture, PCB) and a free-form detail string. The numeric versions are
 * ints that default to zero, so an unset version reads as 0, while detailVersion is null until
 * set.
 */
package com.talbeto.sdk.bean;

/**
 * Firmware and algorithm versions.
 */
public class TGVersionInfo {

    /**
     * Each int version is stored as given, with no range check.
     */
    private int sdkVersion;
    private int stepAlgorithmVersion;
    private int sleepAlgorithmVersion;
    private int hrAlgorithmVersion;
    private int gestureAlgorithmVersion;
    private int pcbAlgorithmVersion;
    /**
     * The only non-numeric field; callers printing or comparing it must handle null.
     */
    private String detailVersion;

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getStepAlgorithmVersion() {
        return stepAlgorithmVersion;
    }

    public void setStepAlgorithmVersion(int stepAlgorithmVersion) {
        this.stepAlgorithmVersion = stepAlgorithmVersion;
    }

    public int getSleepAlgorithmVersion() {
        return sleepAlgorithmVersion;
    }

    public void setSleepAlgorithmVersion(int sleepAlgorithmVersion) {
        this.sleepAlgorithmVersion = sleepAlgorithmVersion;
    }

    public int getHrAlgorithmVersion() {
        return hrAlgorithmVersion;
    }

    public void setHrAlgorithmVersion(int hrAlgorithmVersion) {
        this.hrAlgorithmVersion = hrAlgorithmVersion;
    }

    public int getGestureAlgorithmVersion() {
        return gestureAlgorithmVersion;
    }

    public void setGestureAlgorithmVersion(int gestureAlgorithmVersion) {
        this.gestureAlgorithmVersion = gestureAlgorithmVersion;
    }

    public int getPcbAlgorithmVersion() {
        return pcbAlgorithmVersion;
    }

    public void setPcbAlgorithmVersion(int pcbAlgorithmVersion) {
        this.pcbAlgorithmVersion = pcbAlgorithmVersion;
    }

    public String getDetailVersion() {
        return detailVersion;
    }

    public void setDetailVersion(String detailVersion) {
        this.detailVersion = detailVersion;
    }
}
