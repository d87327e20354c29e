/*
 * Forwards every IOutletModel call unchanged to the OutletManager singleton, passing the device
 * and any callback or listener straight through. The presenter therefore talks only to the
 * interface, while all relay, channel, status and sharing work happens in the manager. It holds no
 * state of its own.
 */
package com.lanmenix.iot.outlet.activity.main.model;

import com.lanmenix.aiot.contract.outlet.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.aiot.contract.outlet.contract.IOutletModel;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.share.IDeviceShareManager;

public class OutletModelImpl implements IOutletModel {
    @Override
    public void setRelayChannel(Device device, int channel, IResultCallback iResultCallback) {
        OutletManager.getInstance().setRelayChannel(device,channel,iResultCallback);
    }

    @Override
    public int getChannelCount(Device device) {
        return OutletManager.getInstance().getChannelCount(device);
    }

    @Override
    public void setRelayStatus(Device device, ContractConstantData.RelayStatysType relayStatysType, IResultCallback iResultCallback) {
        OutletManager.getInstance().setRelayStatus(device,relayStatysType,iResultCallback);
    }

    @Override
    public ContractConstantData.RelayStatysType getRelayStatus(Device device) {
        return OutletManager.getInstance().getRelayStatus(device);
    }

    @Override
    public boolean isRelayOn(Device device) {
        return OutletManager.getInstance().isRelayOn(device);
    }

    @Override
    public void registerStatusListener(Device device, IDevStatusListener iDevStatusListener) {
        OutletManager.getInstance().registerStatusListener(device,iDevStatusListener);
    }

    @Override
    public IDeviceShareManager getDeviceShareManager(Device device) {
        return OutletManager.getInstance().getDeviceShareManager(device);
    }
}
