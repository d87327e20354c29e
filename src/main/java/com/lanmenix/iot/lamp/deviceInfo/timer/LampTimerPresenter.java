/*
 * Connects the lamp timer screen to a timer model. Each public method passes its arguments to the
 * matching model call, together with an anonymous TimerCallback that sends the outcome back to the
 * attached view. The constructor builds the model once from the device, and every later request
 * reuses it. Each callback first runs the TimerCallback default through super and then checks
 * getView() for null, so nothing is forwarded while no view is attached. Errors from every
 * operation reach the view's onError unchanged.
 */
package com.lanmenix.iot.lamp.deviceInfo.timer;

import com.lanmenix.aiot.contract.lamp.bean.LampTimer;
import com.lanmenix.aiot.contract.lamp.timer.TimerCallback;
import com.lanmenix.aiot.contract.lamp.timer.TimerModel;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

/**
 * Presenter for managing timer operations of the lamp
 * Handles timer creation, deletion, loading and updating
 */
public class LampTimerPresenter extends BasePresenter<LampTimerView> {
    /**
     * Timer model for handling timer data operations
     */
    private TimerModel timerModel;

    /**
     * Constructor
     * @param device The associated lamp device
     */
    public LampTimerPresenter(Device device) {
        // Built once per presenter, so all five requests below go through the same LampTimerModel
        // made for this device.
        this.timerModel = new LampTimerModel(device);
    }

    /**
     * Load all timers for a specific device
     * @param devId The device ID
     */
    public void loadTimers(String devId) {
        // The loaded list is passed to the view as it arrives; the presenter keeps no copy of it.
        timerModel.loadTimers(devId, new TimerCallback() {
            @Override
            public void onTimersLoaded(List<LampTimer> timerList) {
                // The base callback behaviour runs before the view is told, and the same order is
                // used in every callback here.
                super.onTimersLoaded(timerList);
                // This check drops the result when no view is attached, rather than calling into a
                // missing one.
                if (getView() != null) {
                    getView().onTimersLoaded(timerList);
                }
            }

            @Override
            public void onError(String empty, String errorCode, String errorMsg) {
                super.onError(empty, errorCode, errorMsg);
                if (getView() != null) {
                    getView().onError(empty, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Update a timer; the last argument is passed back to the view on success
     */
    public void updateTimer(String tag, String devId, String taskId, Map<String, Object> time,
                            String type, boolean isOpen, String specBody, boolean selectDelete) {
        // Success carries no data from the model. The view only receives the caller's selectDelete
        // flag, through setEditable, while the time map, type, state and specBody go only to the
        // model.
        timerModel.updateTimer(tag, devId, taskId, time, type, isOpen, specBody, new TimerCallback() {
            @Override
            public void onError(String empty, String errorCode, String errorMsg) {
                super.onError(empty, errorCode, errorMsg);
                if (getView() != null) {
                    getView().onError(empty, errorCode, errorMsg);
                }
            }

            @Override
            public void onTimerUpdated() {
                super.onTimerUpdated();
                if (getView() != null) {
                    // selectDelete is captured from the enclosing call, so the value delivered is
                    // the one given when this update started.
                    getView().setEditable(selectDelete);
                }
            }
        });
    }

    /**
     * Update timer ON/OFF state
     */
    public void updateTimerStatus(String tag, String devId, String taskId, boolean isOpen) {
        // Only the new isOpen value is sent. On success the view gets onRefreshSuccess with no
        // arguments, so the view must work out for itself which timer changed.
        timerModel.updateTimerStatus(tag, devId, taskId, isOpen, new TimerCallback() {
            @Override
            public void onError(String empty, String errorCode, String errorMsg) {
                super.onError(empty, errorCode, errorMsg);
                if (getView() != null) {
                    getView().onError(empty, errorCode, errorMsg);
                }
            }

            @Override
            public void onTimerStatusUpdated() {
                super.onTimerStatusUpdated();
                if (getView() != null) {
                    getView().onRefreshSuccess();
                }
            }
        });
    }

    /**
     * Delete a timer
     */
    public void deleteTimer(String tag, String devId, String taskId) {
        // The taskId reported by onTimerRemoved is passed on to the view. This lets a view that
        // issues several deletes match each reply to its timer.
        timerModel.removeTimer(tag, devId, taskId, new TimerCallback() {
            @Override
            public void onTimerRemoved(String taskId) {
                super.onTimerRemoved(taskId);
                if (getView() != null) {
                    getView().onRemoveSuccess(taskId);
                }
            }

            @Override
            public void onError(String empty, String errorCode, String errorMsg) {
                super.onError(empty, errorCode, errorMsg);
                if (getView() != null) {
                    getView().onError(empty, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Add a new timer
     */
    public void addTimer(String tag, String devId, String specBody, String type, String time,
                         String loopValue, boolean mSwitch) {
        // Here time is a String, unlike the Map taken by updateTimer. On success the description
        // string from the model goes to the view's onDescLoaded.
        timerModel.addTimer(tag, devId, specBody, type, time, loopValue, mSwitch, new TimerCallback() {


            @Override
            public void onTimerAdded(String descStr) {
                super.onTimerAdded(descStr);
                if (getView() != null) {
                    getView().onDescLoaded(descStr);
                }
            }

            @Override
            public void onError(String empty, String errorCode, String errorMsg) {
                super.onError(empty, errorCode, errorMsg);
                if (getView() != null) {
                    getView().onError(empty, errorCode, errorMsg);
                }
            }
        });
    }
}
