/*
 * Integer codes that tag app events: Bluetooth connect success or failure, elapsed sport time,
 * command results from the device or the app, track map lines and GPS signal status.
 */
package com.lanmenix.link.sport.event;

public class EventCode {
    //连接成功
    public static final int KEY_BLE_STATE_CONNECT_SUCCESS = 0x1002;
    //断开连接
    public static final int KEY_BLE_STATE_CONNECT_FAIL = 0x1003;
    //运动中时间
    public static final int EVENT_SPORT_ING_TIME = 0x1007;
    //设备返回给app操作
    public static final int CMD_EVENT_BY_DEVICE = 0x1008;
    //app操作返回app显示
    public static final int CMD_EVENT_BY_APP = 0x1009;
    //运动轨迹的map图
    public static final int KEY_SPORT_LATLNG_LINE_EVENTBUS = 0x1010;
    //GPS信号
    public static final int GPS_SIGN_STATUS = 0x1011;
}
