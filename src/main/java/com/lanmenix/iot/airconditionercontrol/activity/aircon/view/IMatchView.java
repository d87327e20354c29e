/*
 * Callbacks that MatchAirConditionPresenter uses to hand query and matching results to the screen,
 * with a separate error method for each of its four kinds of request.
 */
package com.lanmenix.iot.airconditionercontrol.activity.aircon.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlInframedIndexBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;

import java.util.List;

/**
 * Unlike the other two view interfaces here, it extends no interface.
 */
public interface IMatchView  {

    void showSubDevice(RlInfraredSubDevBean subDevice);
    void showInframedIndexes(List<RlInframedIndexBean> inframedsIndex);

    void showRemoteKey(RlRemoteKeyBean remoteKeyBean);

    void showRemoteKeyError(String errorCode, String errorMessage);

    void showError(String errorCode, String errorMessage);

    /**
     * Receives the raw String returned by matchBrandKey.
     */
    void showControlResult(String pluginResult);

    void showMatchError(String errorCode, String errorMessage);

    void showSubDevError(String errorCode, String errorMessage);
}
