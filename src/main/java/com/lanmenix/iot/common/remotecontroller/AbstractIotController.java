package com.lanmenix.iot.common.remotecontroller;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc iot RemoteController基类.
 */
public abstract class AbstractIotController implements IHandlerEventBus {
    /**
     * @Desc iot设备
     * @see Device
     */
    protected Device mDevice;

    /**
     * Registration happens in the constructor, so an instance receives bus events as soon as it is
     * created.
     */
    public AbstractIotController(Device device) {
        mDevice = device;
        //注册事件接收器
        EventBusHelper.register(this);
    }

    /**
     * Empty by default; subclasses override it to react to bus messages, which arrive on the main
     * thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleMessage(BaseMessage message) {
    }

    /**
     * @param self 代表设备自己.
     * @return 设备的功能.
     * @Desc 获取设备的功能.
     */
    public abstract List<IotFunction> onFunctions(Device self);

    /**
     * @param self     代表设备自己.
     * @param receiver 另外一台设备.即当前控制器准备控制的设备.
     * @param cmd      当前控制器下发的需要作用于另外一台设备的命令.
     */
    public abstract void onReceive(Device self, Device receiver, IotFunction cmd);
}
