/*
 * Runs IoT device commands over a DeviceSession by wrapping commands from CommandFactory in
 * DeviceRequest objects and executing them with callbacks. Single-device updates and deletes send
 * one record as a one-of-one batch that differs only in its operate type. Syncing a list sends the
 * devices one at a time, and each next request is issued from the previous success callback, with
 * progress reported after each reply. Querying changed devices repeats the same fetch command,
 * collecting one device per reply until the reply's index reaches its total count.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;
import com.talbeto.sdk.bean.TGSyncIotDevice;
import com.talbeto.sdk.command.CommandFactory;
import com.talbeto.sdk.request.DeviceRequest;

import java.util.ArrayList;
import java.util.List;

class IotDeviceManager implements IotDeviceService {

    /**
     * Every DeviceRequest built here runs against this session, including those issued by both
     * nested task classes.
     */
    private final DeviceSession transport;

    IotDeviceManager(DeviceSession transport) {
        this.transport = transport;
    }

    /**
     * Copies the device's fields into a sync record and stamps it with its batch position;
     * currentIndex is one-based, since SyncDeviceTask passes index + 1.
     */
    private TGSyncIotDevice buildSyncDevice(TGIotDevice device, int operateType, int totalCount, int currentIndex) {
        TGSyncIotDevice iotDevice = new TGSyncIotDevice();
        iotDevice.setOperateType(operateType);
        iotDevice.setTotalCount(totalCount);
        iotDevice.setCurrentIndex(currentIndex);
        iotDevice.setMac(device.getMac());
        iotDevice.setName(device.getName());
        iotDevice.setIconName(device.getIconName());
        iotDevice.setDeviceType(device.getDeviceType());
        iotDevice.setFunctions(device.getFunctions());
        return iotDevice;
    }

    TGCommand<TGSyncIotDevice> queryAllIotDevices() {
        return new DeviceRequest<>(transport, CommandFactory.getIotDevice());
    }

    TGCommand<Void> saveIotDevice(TGSyncIotDevice device) {
        return new DeviceRequest<>(transport, CommandFactory.setIotDevice(device));
    }

    TGCommand<List<String>> queryMissedIcons() {
        return new DeviceRequest<>(transport, CommandFactory.getContentList());
    }

    @Override
    public void deleteIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        // Sent as a one-of-one batch with operate type 3; the other single-device calls differ
        // only in this number.
        saveIotDevice(buildSyncDevice(device, 3, 1, 1)).execute(callback);
    }

    @Override
    public void deleteIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        saveIotDevice(buildSyncDevice(device, 5, 1, 1)).execute(callback);
    }

    @Override
    public void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback) {
        // Each call gets a fresh query object, so collected devices and counters are never shared
        // between calls.
        new ChangedDeviceQuery(callback).requestNext();
    }

    @Override
    public void queryMissedIcon(TGCallback<List<String>> callback) {
        queryMissedIcons().execute(callback);
    }

    @Override
    public void syncIotDevice(List<TGIotDevice> devices, TGProgressCallback<Void> callback) {
        // Operate type 1 is applied to every device in the list.
        new SyncDeviceTask(devices, 1, callback).syncNext();
    }

    @Override
    public void updateIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        saveIotDevice(buildSyncDevice(device, 2, 1, 1)).execute(callback);
    }

    @Override
    public void updateIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        saveIotDevice(buildSyncDevice(device, 4, 1, 1)).execute(callback);
    }

    class ChangedDeviceQuery implements TGCallback {
        final List<TGIotDevice> devices = new ArrayList<>();
        final TGProgressCallback<List<TGIotDevice>> progressCallback;
        /**
         * Both counters are overwritten from the latest reply rather than counted locally.
         */
        int totalCount = 0;
        int currentIndex = 0;

        ChangedDeviceQuery(TGProgressCallback<List<TGIotDevice>> callback) {
            this.progressCallback = callback;
        }

        private TGIotDevice toIotDevice(TGSyncIotDevice sync) {
            TGIotDevice device = new TGIotDevice();
            device.setMac(sync.getMac());
            device.setName(sync.getName());
            device.setIconName(sync.getIconName());
            device.setDeviceType(sync.getDeviceType());
            device.setFunctions(sync.getFunctions());
            return device;
        }

        void requestNext() {
            queryAllIotDevices().execute(this);
        }

        /**
         * A null reply adds no device and ends the query with the devices collected so far.
         */
        public void onDeviceSynced(TGSyncIotDevice sync) {
            if (sync != null) {
                totalCount = sync.getTotalCount();
                currentIndex = sync.getCurrentIndex();
                devices.add(toIotDevice(sync));
                if (totalCount > 0) {
                    // The percentage uses integer division: currentIndex 2 of totalCount 3 gives
                    // 66.
                    progressCallback.onProgress(currentIndex * 100 / totalCount, currentIndex, totalCount);
                }
            }
            // Keeps requesting until the reported index reaches the total count or a null reply arrives.
            if (sync != null && currentIndex < totalCount) {
                requestNext();
            } else {
                // A first reply with a total count of zero and a non-negative index also ends
                // here, returning that single device.
                progressCallback.onSuccess(devices);
            }
        }

        @Override
        public void onFailure(Throwable t) {
            progressCallback.onFailure(t);
        }

        @Override
        public void onSuccess(Object result) {
            // Unchecked cast, relying on the reply type declared by queryAllIotDevices.
            onDeviceSynced((TGSyncIotDevice) result);
        }
    }

    class SyncDeviceTask implements TGCallback {
        final List<TGIotDevice> devices;
        final int operateType;
        final TGProgressCallback<Void> progressCallback;
        /**
         * Position of the next device to send; after each send it equals the number of devices
         * sent so far.
         */
        int index = 0;

        SyncDeviceTask(List<TGIotDevice> devices, int operateType, TGProgressCallback<Void> callback) {
            this.devices = devices;
            this.operateType = operateType;
            this.progressCallback = callback;
        }

        void syncNext() {
            // An empty list reports success at once without sending anything.
            if (index < devices.size()) {
                TGIotDevice device = devices.get(index);
                saveIotDevice(buildSyncDevice(device, operateType, devices.size(), index + 1)).execute(this);
                index++;
            } else {
                progressCallback.onSuccess(null);
            }
        }

        public void onItemSynced(Void body) {
            int total = devices.size();
            if (total > 0) {
                // With 4 devices, the second reply sees index 2 and reports 50 percent.
                progressCallback.onProgress(index * 100 / total, index, total);
            }
            // The next device is sent only after the previous one succeeds; onFailure does not
            // call syncNext, so a failure ends the chain.
            syncNext();
        }

        @Override
        public void onFailure(Throwable t) {
            progressCallback.onFailure(t);
        }

        @Override
        public void onSuccess(Object result) {
            onItemSynced((Void) result);
        }
    }
}
