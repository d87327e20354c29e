package com.lanmenix.iot.common.remotecontroller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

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
public abstract class AbstractRemoteController implements IHandlerEventBus {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    /**
     * @Desc iot设备
     * @see Device
     */
    protected Device mDevice; //默认为controller Device.
    public Device getmDevice() {
        return mDevice;
    }

    /**
     * 注册
     *
     * @param device Controller Device.
     */
    public void onCreate(Device device) {
        mDevice = device;
        // A controller receives no bus events until one of the onCreate overloads has run.
        EventBusHelper.register(this);
    }

    /**
     * 注册
     *
     * @param context 当前service实例化的context
     * @param device  Controller Device.
     */
    public void onCreate(Context context, Device device) {
        mContext = context;
        mDevice = device;
        EventBusHelper.register(this);
    }

    /**
     * 注销
     */
    public void onDestroy() {
        // Unregisters before clearing the device; afterwards equals matches only this same
        // instance.
        EventBusHelper.unregister(this);
        mDevice = null;
    }

    /**
     * Two controllers are equal when their devices are equal; a controller without a device equals
     * only itself.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof AbstractRemoteController)) {
            return false;
        }
        Device deviceObject = ((AbstractRemoteController) object).mDevice;
        return mDevice == null ? false
                : object instanceof AbstractRemoteController ? mDevice.equals(deviceObject) : false;
    }

    @Override
    public int hashCode() {
        return mDevice == null ? super.hashCode() : mDevice.hashCode();
    }

    /**
     * Empty by default; subclasses override it to handle bus messages, which arrive on the main
     * thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleMessage(BaseMessage message) {
    }


    /**
     * @param device     Controller Device.
     * @param configs   Controller配置参数.
     * @param retryCount 重试次数.
     * @param callback   结果回调.
     * @Desc Controller配置.
     */
    public void syncIotConfig(Device device, IotControllerConfig configs, int retryCount, Consumer<Boolean> callback) {
    }

    /**
     * @param device     Controller Device.
     * @param callback   结果回调.
     * @Desc Controller配置.
     */
    public void syncIotConfigs(Device device, List<IotControllerConfig> configs, Consumer<Boolean> callback) {
    }

    /**
     * @param self       Controller Device.
     * @param other      被控制的Device.
     * @param callback   结果回调.
     */
    public void syncIotFunction(Device self, Device other, IotFunction function, Consumer<Boolean> callback) {
    }

    /**
     * 连接是否完成
     */
    public boolean isConnected() {
        // Reports connected unless a subclass overrides it.
        return true;
    }
}
