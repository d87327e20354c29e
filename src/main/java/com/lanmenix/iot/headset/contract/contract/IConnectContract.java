/*
 * Device connection contract typed to a Device subclass: start a connection, disconnect with an
 * unbind callback, and subscribe to status changes.
 */
package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;

/**
 * 连接类型
 * @param <D>
 */
public interface IConnectContract<D extends Device> {

    boolean connect(D device);

    void disconnectDevice2(D device, IUnbindCallback callback);

    public void listenStatus(D device, IStatusCallback callback);

}
