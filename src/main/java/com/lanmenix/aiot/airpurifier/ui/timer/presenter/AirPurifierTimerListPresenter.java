/*
 * Loads, toggles and removes the timer groups of one device for a list screen. bindDevice stores
 * the device and fetches the timer manager that every other method calls. loadTimerGroups queries
 * the groups by id and shows either the list or an empty state. setTimerGroupEnabled reports its
 * result through a consumer, and deleteTimerGroup asks the view to drop the group once the manager
 * confirms. Every callback returns early if the view has detached.
 */
package com.lanmenix.aiot.airpurifier.ui.timer.presenter;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.airpurifier.ui.timer.view.IAirPurifierTimerListView;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.airpurifier.IAirPurifierTimerManager;
import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.aiot.manager.airpurifier.AirPurifierManager;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.ToastUtil;

import java.util.ArrayList;

public class AirPurifierTimerListPresenter extends BasePresenter<IAirPurifierTimerListView> {
    private Device device;

    /**
     * Stays null until bindDevice runs.
     */
    IAirPurifierTimerManager timerManager;

    public void bindDevice(Device device) {
        this.device = device;
        this.timerManager = AirPurifierManager.getInstance().getTimerManager3(device);
    }

    public void loadTimerGroups(String groupId) {
        timerManager.queryTimerGroups(device, groupId, new IRlResultCallback<ArrayList<RlAirPurifierTimerGroup>>() {
            @Override
            public void onResult(ArrayList<RlAirPurifierTimerGroup> timerGroups) {
                if (!isAttachView()) {
                    return;
                }
                // A null list and an empty list both lead to the empty state, so showTimerGroups
                // always receives at least one group.
                if (timerGroups == null || timerGroups.isEmpty()) {
                    getView().showEmptyState();
                } else {
                    getView().showTimerGroups(timerGroups);
                }
            }

            @Override
            public void onFail(String code, String errorStatue) {
                if (!isAttachView()) {
                    return;
                }
                getView().showLoadError();
            }
        });
    }

    /**
     * This version does not check for a null group. It also drops the result on both success and
     * failure when the view has detached, so the consumer may never be called.
     */
    public void setTimerGroupEnabled(RlAirPurifierTimerGroup group, boolean isEnable, Consumer<Boolean> callback) {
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
                if (!isAttachView()) {
                    return;
                }
                CallbackUtils.accept(callback, false);
            }
        });
    }

    public void deleteTimerGroup(RlAirPurifierTimerGroup group) {
        timerManager.addTimerGroup(device, group, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) {
                    return;
                }
                // The same group object that was passed in is handed back, so the view can find it
                // in its list.
                getView().removeTimerGroup(group);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isAttachView()) {
                    return;
                }
                // Quantity 1 picks the singular plural form, and the trailing 1 fills its format
                // argument.
                ToastUtil.showInAppContext(getView().getContext().getResources().
                        getQuantityString(R.plurals.realme_common_delete_timer_failed, 1, 1));
            }
        });
    }
}
