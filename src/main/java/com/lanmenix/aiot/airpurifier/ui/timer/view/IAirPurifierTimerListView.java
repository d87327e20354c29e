/*
 * Callbacks AirPurifierTimerListPresenter makes to show the loaded groups, an empty list or a load
 * error, or to remove a deleted group.
 */
package com.lanmenix.aiot.airpurifier.ui.timer.view;

import com.lanmenix.aiot.contract.airpurifier.bean.RlAirPurifierTimerGroup;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.ArrayList;

public interface IAirPurifierTimerListView extends IBaseView {
    void showTimerGroups(ArrayList<RlAirPurifierTimerGroup> timerGroups);

    void showEmptyState();

    void removeTimerGroup(RlAirPurifierTimerGroup timerGroup);

    void showLoadError();
}
