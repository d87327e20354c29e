/*
 * Static hooks for reporting connection, sync, DFU, feedback and device events by id, text or
 * timing. The class keeps no state, so any class can call it without setup.
 */
package com.cylalia.ble.event.stat.one;

/**
 * 类说明: 各种事件的统计
 */

public class EventStat {

    // 上报为空实现，不做任何处理
    public static void reportEvent(String eventId) {

    }

    public static void reportEventExtra(String eventId, String extra) {

    }


    public static void reportDuration(long duration) {
    }

    public static void reportFlag(boolean isEnabled) {
    }

    public static void reportConnectSection(long connectTime, String desc, String protocolStatus, String protocolCause) {
    }

    public static void reportTimeEvent(long advertTimeDiff, String old_value) {
    }

    public static void reportConnectStatus() {
    }

    public static void reportConnectBreak() {
    }

    /**
     * 连接失败
     */
    public static void reportConnectFailed() {
        // Forwards the fixed id connect_failed through reportEvent, so whatever reportEvent does
        // also covers this call.
        EventStat.reportEvent("connect_failed");
    }

    /**
     * 设备未扫描到
     */
    public static void reportDeviceNotFound() {
        // Follows the same pattern with the id not_find_device. Neither literal is defined in
        // EventKeys.
        EventStat.reportEvent("not_find_device");
    }

    public static void reportConnectRebinded() {
    }


    public static void reportSyncEvent(String syncId) {
    }


    public static void reportDfuError(String percent) {
    }

    public static void reportFeedback(String extra) {
    }

    public static void reportDeviceEvent(String extra) {
    }

    public static void reportNotifyEvent(String extra) {
    }

    public static void reportMessageEvent(String extra) {

    }

    public static void reportCallEvent(String extra) {

    }

    public static void reportSensorEvent(String extra) {
    }

    public static void reportAlertEvent(String extra) {
    }
}
