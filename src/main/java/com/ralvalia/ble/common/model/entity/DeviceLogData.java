package com.ralvalia.ble.common.model.entity;

/**
 * One chunk of the watch's log: its session, sequence number and bytes. Setters chain.
 */
public class DeviceLogData {
    private int sessionId;
    private int sn;
    private byte[] content;

    public int getSessionId() {
        return sessionId;
    }

    public DeviceLogData setSessionId(int sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public int getSn() {
        return sn;
    }

    public DeviceLogData setSn(int sn) {
        this.sn = sn;
        return this;
    }

    public byte[] getContent() {
        return content;
    }

    public DeviceLogData setContent(byte[] content) {
        this.content = content;
        return this;
    }
}
