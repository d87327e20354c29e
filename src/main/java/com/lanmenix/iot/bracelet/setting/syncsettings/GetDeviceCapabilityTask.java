/*
 * Runs capability fetches through BraceLetDeviceManagerProxy using one instance for the whole
 * process, and adds a 15000 ms timeout on the main looper. obtain overwrites the shared device and
 * callback, and fetchCapability is called on the instance it returns. Each fetch gets an id, so a
 * reply is dropped only if its own fetch has timed out. Replies from an older fetch go to
 * whichever callback is current.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.os.Handler;
import android.os.Looper;

import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class GetDeviceCapabilityTask {

    private static volatile GetDeviceCapabilityTask instance;
    private BleDevice device;
    private Handler handler = new Handler(Looper.getMainLooper());
    private IHealthDeviceDelegate.IDeviceCapabilityCallback callback;
    private Runnable timeoutRunnable = this::handleTimeout;
    /**
     * Bumped before each request. timedOutFetchId starts at 0 while the first fetch gets id 1, so
     * no reply is dropped before a timeout fires.
     */
    private volatile int fetchId;
    private volatile int timedOutFetchId;

    private GetDeviceCapabilityTask() {
    }


    private void setDevice(BleDevice device) {
        this.device = device;
    }

    static GetDeviceCapabilityTask obtain(BleDevice device, IHealthDeviceDelegate.IDeviceCapabilityCallback callback) {
        if (instance == null) {
            synchronized (GetDeviceCapabilityTask.class) {
                if (instance == null) {
                    instance = new GetDeviceCapabilityTask();
                }
            }
        }
        instance.callback = callback;
        instance.setDevice(device);
        return instance;
    }

     void fetchCapability() {
        // Removing the old timer first keeps at most one timeout pending. If fetch 1 is still
        // running when fetch 2 starts, fetch 1 loses its timer. Its later reply does not cancel
        // fetch 2's timer (1 != 2), and it is delivered because timedOutFetchId is not 1.
        handler.removeCallbacks(timeoutRunnable);
        final int id = ++fetchId;
        handler.postDelayed(timeoutRunnable, 15000L);
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchCapability(device, false, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                    @Override
                    public void onDeviceCapabilityFetch(DeviceCapability capability) {
                        LogUtil.debugCallerAndSave("获取设备能力，成功，取消超时设置",LogPath.syncDir);
                        // Cancels the timeout on a reply to the latest fetch. A reply that arrives
                        // after its timeout has fired is not delivered.
                        if (id == fetchId) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        if (id == timedOutFetchId) {
                            return;
                        }
                        if (callback != null) {
                            callback.onDeviceCapabilityFetch(capability);
                        }
                    }

                    @Override
                    public void onCapabilityMessage(String message) {
                        LogUtil.debugCallerAndSave("获取设备能力，失败， 取消超时设置",LogPath.syncDir);
                        if (id == fetchId) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        if (id == timedOutFetchId) {
                            return;
                        }
                        if (callback != null) {
                            callback.onCapabilityMessage(message);
                        }
                    }
                });
    }

    /**
     * Runs on the main looper. It marks the current fetch as timed out so its late reply is
     * ignored, then reports the failure on a computation thread.
     */
    private void handleTimeout() {
        timedOutFetchId = fetchId;
        ThreadUtil.runOnComputation(this::onTimeout);
    }

    private void onTimeout() {
        LogUtil.debugCallerAndSave("获取设备能力，执行任务超时:15000 ms，强制中止任务",LogPath.syncDir);
        if (callback != null) {
            callback.onCapabilityMessage("Get capability time out");
        }
    }
}
