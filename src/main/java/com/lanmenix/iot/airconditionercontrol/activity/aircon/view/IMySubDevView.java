/*
 * Callbacks through which MySubDevPresenter delivers sub-device lists, a remote key and learned
 * keys; each has its own error method.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IMySubDevView extends IBaseView {
    void showSubDevices(List<RlInfraredSubDevBean> subDevices);
    /**
     * Called only when querySubDevices fails.
     */
    void showError(String errorCode, String errorMessage);

    void showRemoteKey(RlRemoteKeyBean remoteKeyBean);

    void showRemoteKeyError(String errorCode, String errorMessage);

    void showLearnedInfrared(List<RlInfraredLearnedBean> learnedInfraredBeans);

    void showLearnedError(String errorCode, String errorMessage);
}
