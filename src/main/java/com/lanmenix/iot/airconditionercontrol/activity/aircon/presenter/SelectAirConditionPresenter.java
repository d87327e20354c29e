/*
 * Fetches the brand list for a device, sorts it by each brand's initial and hands it to
 * ISelectAirConditionView, or reports the error. BasePresenter is used raw, so attachView is
 * overridden to cast the incoming view, and getView results are cast back before use. setDevice
 * must run before queryBrands, because it sets the manager.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.presenter;

import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.view.ISelectAirConditionView;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.BasePresenter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectAirConditionPresenter extends BasePresenter {
    private IInframedManager inframedManager;
    private Device mDevice;

    @Override
    public void attachView(Object view) {
        // A view that is not an ISelectAirConditionView fails here with a ClassCastException at
        // attach time.
        attachSelectView((ISelectAirConditionView) view);
    }

    public void setDevice(Device device) {
        this.mDevice = device;
        this.inframedManager = AirConditionerControlManager.getInstance().getInframedManager(mDevice);
    }

    public void queryBrands() {
        inframedManager.queryBrands(mDevice, new IRlResultCallback<List<RlBrandBean>>() {
            @Override
            public void onResult(List<RlBrandBean> brands) {
                if (isAttachView()) {
                    // Sorts the callback's list in place. Collections.sort is stable, so brands
                    // with initials C, A, C become A, C, C, with the two C brands in the order the
                    // manager returned them.
                    Collections.sort(brands, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareInitials((RlBrandBean) o1, (RlBrandBean) o2);
                        }

                        public int compareInitials(RlBrandBean first, RlBrandBean second) {
                            return first.getInitial().compareTo(second.getInitial());
                        }
                    });
                    ((ISelectAirConditionView) getView()).showBrands(brands);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (isAttachView()) {
                    ((ISelectAirConditionView) getView()).showError(errorCode, errorMessage);
                }
            }
        });
    }

    public void attachSelectView(ISelectAirConditionView view) {
        // Calls the superclass directly; calling this class's attachView would loop back into
        // attachSelectView.
        super.attachView(view);
    }
}
