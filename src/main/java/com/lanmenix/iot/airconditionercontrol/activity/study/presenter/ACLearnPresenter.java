/*
 * Drives the infrared learn screen through an IInframedManager obtained for the bound device. It
 * starts and stops learning, saves a learned key under a sub-device, and queries a sub-device or
 * its learned keys. bindDevice must run first, since every other call uses the device and manager
 * it sets. Every callback checks that the view is still attached before forwarding to an
 * IInfraredLearnView method, so results arriving after the view detaches are dropped.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.presenter;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.BaseAirconPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.study.view.IInfraredLearnView;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外遥控学习
 */
public class ACLearnPresenter extends BaseAirconPresenter<IInfraredLearnView> {
    private Device device;

    /**
     * Set by bindDevice and null until then.
     */
    private IInframedManager manager;

    public void bindDevice(Device device) {
        this.device = device;
        this.manager = AirConditionerControlManager.getInstance().getInframedManager(device);
    }

    /**
     * Begins learning by resetting the device's infrared state. Success shows the loading view and
     * failure hides it.
     */
    public void startLearning() {
        manager.resetInfrared(device, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                getView().showLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) return;
                getView().hideLoading();
            }
        });
    }

    /**
     * Success closes the page, while failure switches the view to its empty state.
     */
    public void stopLearning() {
        manager.stopLearning(device, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!isAttachView()) return;
                getView().finishPage();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (!isAttachView()) return;
                getView().showEmpty();
            }
        });
    }

    /**
     * The manager call takes a list, so the single key is wrapped in one. Success passes the
     * returned string to onKeySaved.
     */
    public void saveLearnedKey(String subDevName, RlInfraredSubDevBean subDevBean, RlInfraredLearnedBean keyBean) {
        List<RlInfraredLearnedBean> list = new ArrayList<>();
        list.add(keyBean);
        manager.addLearnedSubDevice(device, subDevBean, subDevName, list, new IRlResultCallback<String>() {
            @Override
            public void onResult(String data) {
                if (!isAttachView()) return;
                getView().onKeySaved(data);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) return;
                getView().showLearnResult(code, message);
            }
        });
    }

    /**
     * Failure is reported through showDeviceInfo with the manager's code and message.
     */
    public void fetchSubDev(String subDevId) {
        manager.querySubDevice(device, subDevId, new IRlResultCallback<RlInfraredSubDevBean>() {
            @Override
            public void onResult(RlInfraredSubDevBean data) {
                if (!isAttachView()) return;
                getView().showSubDev(data);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) return;
                getView().showDeviceInfo(code, message);
            }
        });
    }

    // 获取已学习的按键列表
    public void fetchLearnedKeys(String subDevId) {
        manager.queryLearnedKeys(device, subDevId, new IRlResultCallback<List<RlInfraredLearnedBean>>() {
            @Override
            public void onResult(List<RlInfraredLearnedBean> list) {
                if (!isAttachView()) return;
                // The list is passed to the view unchanged; failures go to showKeyTip instead.
                getView().showLearnedKeys(list);
            }

            @Override
            public void onFail(String code, String message) {
                if (!isAttachView()) return;
                getView().showKeyTip(code, message);
            }
        });
    }

    /**
     * No callback is passed, so the view is never told how the deletion turned out.
     */
    public void removeSubDev(RlInfraredSubDevBean subDevBean) {
        manager.deleteSubDevice(device, subDevBean);
    }

    /**
     * Only code 202 reaches the view as an error message; other codes get the base presenter's
     * handling alone.
     */
    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        if (!isAttachView()) return;
        if ("202".equals(code)) {
            getView().showError(msg);
        }
    }
}
