/*
 * Drives the outdoor sport screen's links to the location service and the watch.
 * stopLocationService stops MapLocationService through the view's context. connectDevice waits
 * until the device manager proxy is ready, then asks it to connect this presenter's device with a
 * callback. That callback, and any remote failure, re-run refreshConnectState on a ThreadUtil
 * thread, which turns the Bluetooth and connection state into a message for the view.
 */
package com.lanmenix.link.location.sport.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.service.MapLocationService;
import com.lanmenix.link.location.sport.view.ISportOutDoorView;

public class SportOutDoorPresenter extends BaseSportPresenter<ISportOutDoorView> {

    public void stopLocationService() {
        // With no attached view there is no context, so the service is left running.
        if (isAttachView()) {
            Context context = getView().getContext();
            Intent intent = new Intent(context, MapLocationService.class);
            context.stopService(intent);
        }

    }


    public void connectDevice() {
        // The connect request is deferred until the proxy reports its remote delegate is
        // connected.
        deviceManagerProxy.runWhenConnected(() -> doConnect());
    }

    private void doConnect() {
        try {
            deviceManagerProxy.getDelegate().connectDevice(new ParcelableDevice(device), new IDeviceStatusCallback.Stub() {
                private void notifyStateChanged() {
                    refreshConnectState();
                }

                @Override
                public boolean isTargetDevice(ParcelableDevice device) throws RemoteException {
                    return false;
                }

                @Override
                public void onStatusChange(ParcelableDevice device, ParcelableData data) throws RemoteException {
                    // Each status change from the remote side re-checks the state through
                    // ThreadUtil.
                    ThreadUtil.execute(() -> notifyStateChanged());
                }

                @Override
                public void onFail(ParcelableDevice device, String errMsg) throws RemoteException {
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call still refreshes, so the view shows the not-connected text.
            ThreadUtil.execute(() -> refreshConnectState());
        }
    }

    public void refreshConnectState() {

        if (device == null) {
            return;
        }
        String state = "";
        // The device counts as connected only while Bluetooth is also enabled.
        if (BluetoothUtil.isBluetoothEnabled() && isDeviceConnected(device)) {
            state = getStringRes(R.string.realme_common_device_connected);
        } else {
            state = getStringRes(R.string.device_no_connect);
        }

        if (isAttachView()) {
            getView().showError(state);
        }
    }


    private String getStringRes(int id) {
        // Uses the application context, so the text resolves even when no view is attached.
        return LibApp.getContext().getString(id);
    }
}
