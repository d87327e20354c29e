/*
 * Timer contract for air purifiers, obtained as an ARouter IProvider service. Timer groups are
 * queried for a Device and a time zone ID, and the list comes back through IRlResultCallback,
 * which carries an error code and message on failure. Groups and single timers are then added or
 * updated, with timers addressed by their group ID, and each change is reported through
 * IResultCallback.
 */
package com.lanmenix.aiot.contract.airpurifier;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.ArrayList;

/**
 * 空气净化器定时器相关数据控制器
 */
public interface IAirPurifierTimerManager extends IProvider {

    /**
     * 查询空气净化器定时器组/新增定时器/或编辑已有定时器
     */
    void queryTimerGroups(Device rmDevice, String timezoneID, IRlResultCallback<ArrayList<RlAirPurifierTimerGroup>> callback);

    /**
     * The desired enable state is passed as its own argument, next to the group object.
     */
    void updateTimerGroup(Device rmDevice, RlAirPurifierTimerGroup timerGroup, boolean isEnable, IResultCallback callback);

    void addTimerGroup(Device rmDevice, RlAirPurifierTimerGroup purifierCreateTimerGroup, IResultCallback callback);

    /**
     * 添加定时器
     */
    void addTimer3(Device rmDevice, String timerGroupId, RlAirPurifierTimer rlAirPurifierTimer, IResultCallback callback);

    /**
     * 更新定时器
     */
    void updateTimer3(Device rmDevice, String timerGroupId, RlAirPurifierTimer rlAirPurifierTimer, IResultCallback callback);

}
