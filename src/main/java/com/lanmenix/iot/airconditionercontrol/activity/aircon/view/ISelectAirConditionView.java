/*
 * Callbacks that receive either the brand list, already sorted by initial, or the query's error.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlBrandBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface ISelectAirConditionView extends IBaseView {

    void showBrands(List<RlBrandBean> data);

    void showError(String errorCode, String errorMessage);
}
