/*
 * Drives a Tuya camera's pan/tilt head by publishing data-point values and relays movement events
 * to registered listeners. The constructor starts listening on dp "119", and stopMove removes that
 * listener and clears all consumers. A later startMove registers the listener again. Listeners are
 * told the requested type right away, and later get 5 or 6 when the device reports a stop.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraDirectionController;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.camera.devicecontrol.model.PTZDirection;

import java.util.ArrayList;
import java.util.List;

class TuyaMonitorCameraDirectionController implements IMonitorCameraDirectionController {
    private final DeviceBean deviceBean;
    /**
     * A plain ArrayList: duplicates are kept, so a consumer added twice is called twice, and
     * remove drops one occurrence. Listeners must not add or remove themselves while being
     * notified, or the loop in notifyListeners throws ConcurrentModificationException.
     */
    private final List<Consumer<Integer>> listeners = new ArrayList<>();
    /**
     * Tracks whether the dp "119" listener is currently attached, so startMove after stopMove
     * attaches it again.
     */
    private boolean dpListenerRegistered;

    TuyaMonitorCameraDirectionController(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        registerDeviceCallback();
    }

    @Override
    public void setDirectionListener(Consumer<Integer> consumer) {
        listeners.add(consumer);
    }

    @Override
    public void removeDirectionListener(Consumer<Integer> consumer) {
        listeners.remove(consumer);
    }

    /**
     * Types 1 to 4 map to left, up, right and down. Any other value, for example 0, sends true on
     * dp "116" instead.
     */
    @Override
    public void startMove(int type) {
        if (!dpListenerRegistered) {
            registerDeviceCallback();
        }
        // dp "119" drives the pan/tilt direction, dp "116" stops the movement
        switch (type) {
            case 1:
                TuyaUtils.publishDpValue(deviceBean.getDevId(), "119", PTZDirection.LEFT.getDpValue());
                break;
            case 2:
                TuyaUtils.publishDpValue(deviceBean.getDevId(), "119", PTZDirection.UP.getDpValue());
                break;
            case 3:
                TuyaUtils.publishDpValue(deviceBean.getDevId(), "119", PTZDirection.RIGHT.getDpValue());
                break;
            case 4:
                TuyaUtils.publishDpValue(deviceBean.getDevId(), "119", PTZDirection.DOWN.getDpValue());
                break;
            default:
                TuyaUtils.publishDpValue(deviceBean.getDevId(), "116", Boolean.TRUE);
                break;
        }
        // Listeners always receive the requested type, whatever it is, even before the device
        // answers.
        notifyListeners(type);
    }

    @Override
    public void stopMove() {
        if (deviceBean != null) {
            TuyaUtils.removeDpListener(deviceBean.getDevId(), "119");
            dpListenerRegistered = false;
        }
        // All consumers are dropped as well, so callers must register their listeners again before
        // the next move.
        listeners.clear();
    }

    private void registerDeviceCallback() {
        TuyaUtils.addDpListener(deviceBean, "119", this::onDeviceCommandResult);
        dpListenerRegistered = true;
    }

    /**
     * Values that are not integers leave status at -1 and notify no one. For example, "8" yields
     * 5, "9" yields 6, and "3" or "abc" are ignored.
     */
    private void onDeviceCommandResult(String ret) {
        if (ret == null) {
            return;
        }
        int status = -1;
        try {
            status = Integer.parseInt(ret);
        } catch (Exception ignored) {
        }
        // Device reports 8/9 when a horizontal/vertical move has stopped
        if (status == 8) {
            notifyListeners(5);
        } else if (status == 9) {
            notifyListeners(6);
        }
    }

    /**
     * Consumers run on the thread that called startMove or delivered the dp update, in the order
     * they were added.
     */
    private void notifyListeners(int type) {
        for (Consumer<Integer> consumer : listeners) {
            consumer.accept(type);
        }
    }
}
