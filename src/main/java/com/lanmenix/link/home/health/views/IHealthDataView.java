/*
 * Declares the callbacks a presenter uses to push device connection and sync events, and the
 * loaded main, capability and step data, to the health page. It also declares a query for whether
 * the page is visible.
 */
package com.lanmenix.link.home.health.views;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;

/**
 * The health page as HealthDataPresenter drives it: connection and sync state, then the loaded data.
 */
public interface IHealthDataView extends IBaseView {
    void onDeviceConnectResult(Device device, boolean connected);

    void onDeviceConnecting(Device device);

    void onSyncProgress(int progress);

    void onSyncFailed(int errorType);

    void onMainDataLoaded(MainDataVO vo, boolean found);

    /**
     * isDiff is a boxed Boolean, so it may arrive null.
     */
    void onDeviceCapabilityLoaded(DeviceCapability deviceCapability, Boolean isDiff);

    void onStepDataLoaded(GoalDomain goalDomain, StepDetailVO stepDetailVo);

    boolean isPageVisible();
}
