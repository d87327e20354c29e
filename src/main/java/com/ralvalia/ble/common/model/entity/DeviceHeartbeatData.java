/*
 * Collects one heartbeat's five int values through chained setters, as in new
 * DeviceHeartbeatData().setPower(p).setStep(s); any value left unset stays 0. No getters are
 * declared, so nothing here reads the values back.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * The heartbeat the watch pushes: protocol version, battery, steps, latest heart rate and sport
 * mode. Setters chain.
 */
public class DeviceHeartbeatData {
    private int version;
    private int power;
    private int step;
    private int heartRateLatest;
    private int sportsMode;

    /**
     * Each setter returns this, which is what lets the calls chain.
     */
    public DeviceHeartbeatData setVersion(int version) {
        this.version = version;
        return this;
    }

    public DeviceHeartbeatData setPower(int power) {
        this.power = power;
        return this;
    }

    public DeviceHeartbeatData setStep(int step) {
        this.step = step;
        return this;
    }

    public DeviceHeartbeatData setHeartRateLatest(int heartRateLatest) {
        this.heartRateLatest = heartRateLatest;
        return this;
    }

    public DeviceHeartbeatData setSportsMode(int sportsMode) {
        this.sportsMode = sportsMode;
        return this;
    }
}
