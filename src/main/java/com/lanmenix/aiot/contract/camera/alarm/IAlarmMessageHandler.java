package com.lanmenix.aiot.contract.camera.alarm;

import java.util.List;

/**
 * 用于获取上报消息
 */
public interface IAlarmMessageHandler {

    /**
     * 为此控制器设置回调
     * 回调可以有多个，其中包含对不同事件的监听
     * 包括 获取消息列表，获取消息Id改变，出现错误
     * @param cameraAlarmCallBack 查询结果回调，回调函数列表
     */
    void setCallBack(ICameraAlarmCallBack cameraAlarmCallBack);

    /**
     * 删除设备消息contract
     */
    void deleteAlarms(List<CameraAlarmMessage> msgIds);

    /**
     * 查询消息，时间单位为day time为yyyy-mm-dd
     * 根据 setCallback 设置的回调，将会收到到调用、获取到的消息等信息
     * @param time day yyyy-mm-dd
     */
    void queryAlarms(String time);

    /**
     * 按月查询设备的告警
     */
    void queryAlarmsByMonth(String deviceId, int year, int month);
}
