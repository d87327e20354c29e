package com.lanmenix.aiot.contract.camera.alarm;

import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;

import java.util.List;

/**
 * 消息回调
 */
public interface ICameraAlarmCallBack {
    /**
     * 在消息id集合更新时调用
     *
     * @param curPage 上报当前页码
     * @param maxPage 上报最大页码
     * @param alarmIdsResult 上报id集合
     */
    void onAlarmIdsResult(int curPage, int maxPage, CameraResponseInfo<List<Integer>> alarmIdsResult);

    /**
     * 在出错后返回错误信息
     */
    void onError(int errorCode, String message);

    /**
     * 分页查询时调用
     */
    void onAlarmsResult(CameraResponseInfo<List<CameraAlarmMessage>> listResult);

    /**
     * 日期查询后返回，用于全天查询
     */
    void onAlarmsLoaded(List<CameraAlarmMessage> alarmIdsResult);

    /**
     * 删除消息后返回
     */
    void onAlarmsDeleted(CameraResponseInfo<List<CameraAlarmMessage>> response);
}
