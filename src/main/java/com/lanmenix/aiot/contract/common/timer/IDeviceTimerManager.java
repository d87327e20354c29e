package com.lanmenix.aiot.contract.common.timer;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.common.callback.timer.IRlGetTimerTaskWithDevIdTaskNameCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

/**
 * Because this extends ARouter's IProvider, implementations also supply IProvider's init(Context)
 * and can be looked up as an ARouter provider. Delete and enable take the timerId produced by
 * addTimer2. Update takes a whole RlTimer that already carries that id.
 */
public interface IDeviceTimerManager extends IProvider {
    /**
     * 获取任务列表通用接口
     *
     * @param device   设备
     * @param property 属性
     * @param callback 定时数据回调
     */
    void getTimerTasks(Device device, String property, IRlGetTimerTaskWithDevIdTaskNameCallback callback);

    /**
     * 增加定时任务通用接口
     *
     * @param device    设备
     * @param property  属性
     * @param timer     定时数据
     * @param callback  定时数据回调
     */
    void addTimer2(Device device, String property, RlTimer timer, IResultCallback callback);

    /**
     * 删除定时任务通用接口
     *
     * @param device    设备
     * @param property  属性
     * @param timerId   新增返回的timerId
     * @param callback  定时数据回调
     */
    void deleteSleepTimer(Device device, String property, String timerId, IResultCallback callback);

    /**
     * 编辑定时任务通用接口
     *
     * @param device    设备
     * @param property  属性
     * @param timer     新增时传的定时数据,且timer需包含之前的timerId
     * @param callback  定时数据回调
     */
    void updateTimer2(Device device, String property, RlTimer timer, IResultCallback callback);

    /**
     * 更新定时任务状态通用接口
     *
     * @param device       设备
     * @param property     属性
     * @param timerId      新增返回的timerId
     * @param isTimerOpen  定时器是否开启
     * @param callback     定时数据回调
     */
    void enableSleepTimer(Device device, String property, String timerId, boolean isTimerOpen, IResultCallback callback);
}
