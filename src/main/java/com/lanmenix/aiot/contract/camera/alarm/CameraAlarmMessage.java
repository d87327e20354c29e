/*
 * Alarm message record whose identity is its id alone. equals and hashCode use only id, so in
 * collections two messages with the same id count as equal, whatever their times, type or media.
 * Timing, device ID and the read flag are public fields without accessors.
 */
package com.lanmenix.aiot.contract.camera.alarm;

import java.util.Objects;

/**
 * 告警消息对象
 */
public class CameraAlarmMessage {
    private String id;
    public long startTime;
    public long endTime;
    private String alarmType;
    private String picUrl;
    private String thumbnailUrl;
    private String thumbnailPath;
    private String picPath;
    private String videoUrl;
    private int time;
    /**
     * getData and setData pass the array reference itself, so a change made through either
     * reference is seen by both.
     */
    private byte[] data;
    public String deviceId;
    public boolean read;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraAlarmMessage that = (CameraAlarmMessage) o;
        // Other fields such as read or startTime do not affect equality, so a message marked read
        // still equals its unread copy.
        return id.equals(that.id);
    }


    @Override
    public int hashCode() {
        // Hashes only id, which keeps hashCode consistent with equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // Leaves out the type, URLs, paths and data, and lists only the id and the timing values.
        return "CameraAlarmMessage{" +
                "id='" + id + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", time=" + time +
                '}';
    }
}
