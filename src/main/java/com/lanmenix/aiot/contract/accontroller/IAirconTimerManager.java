/*
 * Sleep-timer operations for an air conditioner, exposed as an ARouter IProvider so the router can
 * supply it as a service. The query returns an RlSleepTimerTask through IRlResultCallback. Delete,
 * enable, update and add report through IResultCallback and address timers by type and timerId.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimer;
import com.lanmenix.aiot.contract.accontroller.bean.RlSleepTimerTask;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IAirconTimerManager extends IProvider {

    void queryTimerTasks(Device device, String type, IRlResultCallback<RlSleepTimerTask> callbackListener);

    void deleteSleepTimer(Device device, String type, String timerId, IResultCallback callBack);

    void enableSleepTimer(Device device, String type, String timerId, boolean open, IResultCallback callBack);

    void updateSleepTimer(Device device, String isVoice, RlSleepTimer timer, IResultCallback callBack);

    void addSleepTimer(Device device, String isVoice, RlSleepTimer timer, IResultCallback callBack);
}
