/*
 * View contract for showing an alarm list, an empty state, or the list together with a flag that
 * says whether to animate.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IAlarmHomeView extends IBaseView {
    void showAlarms(List<AlarmItem> alarmItemList);

    void showEmptyState();

    void showAlarmsWithState(List<AlarmItem> alarmItemList, boolean animFlag);
}
