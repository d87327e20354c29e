package com.cylalia.ble.connect;

/**
 * <b>状态通知</b><br/>
 * <pre>
 * 注意: 此类的实际功能未完善.
 * </pre>
 */
public class StatusNotifier {

    /**
     * 扫描开始通知
     */
    public static void reportScanStart() {
    }

    /**
     * 扫描消息通知
     *
     * @param message 消息内容
     */
    public static void reportScanStartMessage(String message) {
    }

    /**
     * 扫描停止通知
     */
    public static void reportScanStop() {
    }

    /**
     * 扫描停止消息通知
     *
     * @param message 消息内容
     */
    public static void reportScanStopMessage(String message) {
    }

    /**
     * 连接停止通知
     */
    public static void reportConnectStop() {
    }

    /**
     * 连接停止消息通知
     *
     * @param message 消息内容
     */
    public static void reportConnectStopMessage(String message) {
    }

    /**
     * 连接开始通知
     */
    public static void reportConnectStart() {
    }

    /**
     * 连接开始消息通知
     *
     * @param message 消息内容
     */
    public static void reportConnectStartMessage(String message) {
    }

    /**
     * 未扫描到设备通知(扫描结束)
     */
    public static void reportNoDevice() {
    }


    /**
     * 重新开始扫描
     */
    public static void reportScanRestart() {
    }


    /**
     * 准备连接(即扫描后)
     */
    public static void reportConnectPending() {
    }


}
