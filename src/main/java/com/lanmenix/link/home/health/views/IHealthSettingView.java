/*
 * Lets a presenter reach the adapter of the device list, ask the list to refresh, and report
 * whether the settings sync succeeded.
 */
package com.lanmenix.link.home.health.views;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;

/**
 * The primary-device setting screen as HealthSettingPresenter drives it.
 */
public interface IHealthSettingView extends IBaseView {
    CommonRecyclerViewAdapter<DeviceDomain> getAdapter();

    void refreshList(boolean isNow);

    void onSyncSettingsCompleted(boolean success);
}
