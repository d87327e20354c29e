package com.lanmenix.aiot.contract.common.callback.timer;

import com.lanmenix.aiot.contract.common.timer.RlTimerTask;

/**
 *<br> ClassName:   IRlGetTimerTaskWithDevIdTaskNameCallback
 *<br> Description: 获取定时任务函数返回接口
 */
public interface IRlGetTimerTaskWithDevIdTaskNameCallback {
    /**
     * 获取定时任务函数执行成功
     *
     * @param timerTask 定时任务类
     */
    void onSuccess(RlTimerTask timerTask);

    /**
     * 获取定时任务失败
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(String code, String message);
}
