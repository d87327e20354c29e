/*
 * Holds the device the status fragment shows and whether that fragment is currently hidden.
 * Connection checks, quiet connects and status lookups are passed to the
 * BraceLetDeviceManagerProxy singleton for that device.
 */
package com.lanmenix.iot.bracelet.home;

import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.base.BaseViewModel;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class DevicestateViewModel extends BaseViewModel {
    private final String TAG = "DevicestateViewModel--->";
    private BleDevice mBleDevice;
    /**
     * Written by the fragment's lifecycle hooks and read before opening the rebind screen.
     */
    private boolean mIsHidden ;

    public void setBleDevice(BleDevice bleDevice) {
        LogUtil.e(TAG + "setBleDevice" + "--->" + bleDevice, LogPath.homeCardDir);
        mBleDevice = bleDevice;
    }

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public boolean isIsHidden() {
        return mIsHidden;
    }

    public void setIsHidden(boolean mIsHidden) {
        this.mIsHidden = mIsHidden;
    }

    public boolean isConnect() {
        // Asks the proxy about the stored device, so setBleDevice must be called first.
        return BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .isBleDeviceConnected(getBleDevice());

    }

    public void connect() {
        // Starts a connect through connectBleQuietly for the stored device.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .connectBleQuietly(getBleDevice());
    }
    public ConnectStatus getConnectStatus(){
       return BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).getConnectStatus(getBleDevice()).getConnectStatus();
    }
}
