/*
 * Defines what the headset device presenter can ask of its screen: show firmware info or
 * noise-enable results, hand over the list adapter, report a status flag and redraw.
 */
package com.lanmenix.iot.headset.activity.device;

import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;

public interface IHeadsetDeviceView extends IBaseView {

    void showFirmwareInfo(DfuFirmwareBeanRes dfuFirmwareBean);

    void showNoiseEnableResult(PersonalNoiseEnableResult personalNoiseEnableResult);

    MainAdapter getAdapter();

    Boolean getStatus();

    void refresh();

}
