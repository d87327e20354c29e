/*
 * Saves air purifier timers and reads the device's current settings, reporting each result to the
 * add-timer view. bindDevice must run first, because it stores the device and fetches the timer
 * and control managers that every other method uses. addTimer and updateTimer send a timer through
 * the timer manager. Each success or failure callback checks that the view is still attached
 * before touching it, and some successes are shown only after a two-second delay. The getters at
 * the end pass the bound device straight to the control manager.
 */
package com.lanmenix.aiot.airpurifier.ui.timer.presenter;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.airpurifier.ui.timer.view.IAirPurifierAddTimeTaskView;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierControlManager;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimer;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.CallbackUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class AddTimeTaskPresenter extends BasePresenter<IAirPurifierAddTimeTaskView> {

    private static final String logTag = "AddTimeTaskPresenter";
    private Device device;

    /**
     * Stays null until bindDevice runs, so the getters below fail if they are called before it.
     */
    IAirPurifierControlManager controlManager;

    public void bindDevice(Device device) {
        this.device = device;
        timerManager = AirPurifierManager.getInstance()
                .getTimerManager3(device);
        controlManager = AirPurifierManager.getInstance()
                .getControlManager(device);
    }

    private IAirPurifierTimerManager timerManager;

    /**
     * Changes the passed timer in place: it is marked enabled and given the loops, time and on/off
     * flag before it is sent. The dev argument is sent rather than the bound device. When editing,
     * success closes the loading dialog and shows the result at once. Otherwise success shows the
     * result two seconds later and leaves the dialog alone. Any failure closes the dialog and
     * shows the save error.
     */
    public void addTimer(Device dev, String groupId, String loops, boolean turnOn, String time, RlAirPurifierTimer timer, boolean isEdit) {
        timer.setEnable(true);
        timer.setLoops(loops);
        timer.setTime(time);
        timer.setTrunOnOff(turnOn);
        timerManager.updateTimer3(dev, groupId, timer, new IResultCallback() {

            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                if (isEdit) {
                    getView().dismissLoadingDialog();
                }
                if (!isEdit) {
                    // Fires once on the main thread after two seconds, and the subscription is
                    // tied to the view's lifecycle owner.
                    Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                            .subscribe(aLong -> showTimerEnabledDelayed(time, turnOn, aLong));
                } else {
                    getView().showTimerEnabled(time, turnOn);
                }
            }

            // aLong is the timer's tick value and is ignored; the throws clause matches the Rx
            // consumer signature.
            private void showTimerEnabledDelayed(String time, boolean turnOn, Long aLong) throws Exception {
                getView().showTimerEnabled(time, turnOn);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) {
                    return;
                }
                getView().dismissLoadingDialog();
                getView().showSaveError();
            }
        });
    }


    /**
     * Sends the timer unchanged. When on is true, the switch state is shown after a two-second
     * delay; when on is false, it is shown at once. Success never closes the loading dialog, but
     * failure does.
     */
    public void updateTimer(Device dev, String groupId, RlAirPurifierTimer timer, boolean on) {
        timerManager.addTimer3(dev, groupId, timer, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                if (on) {
                    Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                            .subscribe(aLong -> showSwitchStateDelayed(on, aLong));
                } else {
                    getView().showSwitchState(on);
                }
            }

            private void showSwitchStateDelayed(boolean on, Long aLong) throws Exception {
                getView().showSwitchState(on);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) {
                    return;
                }
                getView().dismissLoadingDialog();
                getView().showSaveError();
            }
        });
    }


    /**
     * A null group counts as success and is reported at once, without calling the manager. The
     * outcome goes through the consumer rather than the view. Success is dropped if the view has
     * detached, but failure is always reported.
     */
    public void setTimerGroupEnabled(RlAirPurifierTimerGroup group, boolean isEnable, Consumer<Boolean> callback) {
        if (group == null) {
            CallbackUtils.accept(callback, true);
            return;
        }
        timerManager.updateTimerGroup(device, group, isEnable, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                CallbackUtils.accept(callback, true);
            }

            @Override
            public void onFailure(String code, String msg) {
                CallbackUtils.accept(callback, false);
            }
        });
    }

    /**
     * Each getter below returns the control manager's value for the bound device and needs
     * bindDevice to have run first.
     */
    public boolean isAutoMode() {
        return controlManager.isUvOn(device);
    }

    public boolean isChildLockOn() {
        return controlManager.isChildLockOn(device);
    }

    public int getSpeedLevel() {
        return controlManager.getLevel(device);
    }

    public int getModeValue() {
        return controlManager.getMode(device);
    }

    public boolean isPowerOn() {
        return controlManager.isBuzzerOn(device);
    }

    public boolean isSleepMode() {
        return controlManager.isDisplayOn(device);
    }

    public boolean isLightOn() {
        return controlManager.isSwitchModeOn(device);
    }

    public int getTimerMinutes() {
        return controlManager.getSpeed(device);
    }
}
