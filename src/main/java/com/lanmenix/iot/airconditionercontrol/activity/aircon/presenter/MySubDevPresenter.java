/*
 * Loads the data behind a device's list of infrared sub-devices: all of its sub-devices, the
 * remote key for one remote ID and the keys learned under that ID. Each result or error goes to
 * the matching IMySubDevView method. Every query is asynchronous, and its result is dropped if the
 * view has detached by the time it arrives. setDevice must be called before any query, because it
 * supplies both the device and the inframedManager that the queries use.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.IMySubDevView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.List;

public class MySubDevPresenter extends BasePresenter<IMySubDevView> {
    private Device device;
    private IInframedManager inframedManager;

    public MySubDevPresenter() {
    }

    public void setDevice(Device device) {
        this.device = device;
        // Fetched per device; calling setDevice again replaces both fields together.
        this.inframedManager = AirConditionerControlManager.getInstance().getInframedManager(device);
    }

    public void querySubDevices() {
        inframedManager.querySubDevices(device, new IRlResultCallback<List<RlInfraredSubDevBean>>() {
            @Override
            public void onResult(List<RlInfraredSubDevBean> rlMatchBeans) {
                if (isAttachView()){
                    getView().showSubDevices(rlMatchBeans);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()){
                    // Error path for querySubDevices only; the two other queries report through
                    // their own error methods.
                    getView().showError(errorCode,errorMessage);
                }
            }
        });
    }

    public void queryRemoteKey(String mRemoteId) {
        // The same remote ID is converted to an int here but passed as a String to
        // queryLearnedKeys. A non-numeric ID therefore throws NumberFormatException here before
        // any request is made, while queryLearnedInfrared still sends it.
        inframedManager.queryRemoteKey(device,
                Integer.valueOf(mRemoteId), new IRlResultCallback<RlRemoteKeyBean>() {
                    @Override
                    public void onResult(RlRemoteKeyBean rlRemoteKeyBean) {
                        if (isAttachView()){
                            getView().showRemoteKey(rlRemoteKeyBean);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        if (isAttachView()){
                            getView().showRemoteKeyError(errorCode,errorMessage);
                        }
                    }
                });
    }

    public void queryLearnedInfrared(String mRemoteId) {
        // Learned keys are looked up by the remote ID string as given, with no parsing.
        inframedManager.queryLearnedKeys(device, mRemoteId, new IRlResultCallback<List<RlInfraredLearnedBean>>() {
            @Override
            public void onResult(List<RlInfraredLearnedBean> rlInfraredLearnedBeans) {
                if (isAttachView()){
                    getView().showLearnedInfrared(rlInfraredLearnedBeans);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()){
                    getView().showLearnedError(errorCode,errorMessage);
                }
            }
        });
    }
}
