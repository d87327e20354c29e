/*
 * Callbacks a learning screen implements so that other code can drive it: loading, empty and error
 * states, device and sub-device details, key prompts, learned keys, learn results, a saved key and
 * closing the page.
 */
package com.lanmenix.iot.airconditionercontrol.activity.study.view;

import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;

import java.util.List;

public interface IInfraredLearnView {

    void showEmpty();

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void showDeviceInfo(String mac, String name);

    void showSubDev(RlInfraredSubDevBean subDev);

    void showKeyTip(String key, String label);

    void showLearnedKeys(List<RlInfraredLearnedBean> keys);

    void showLearnResult(String name, String mode);

    void onKeySaved(String devId);

    void finishPage();
}
