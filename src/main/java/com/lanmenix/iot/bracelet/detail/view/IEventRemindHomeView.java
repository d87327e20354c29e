/*
 * View callbacks for an event-reminder screen: show the loaded reminders, show an empty state, and
 * stop the loading indicator.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IEventRemindHomeView extends IBaseView {
    void showEventReminds(List<EventRemindDomain> eventReminds);

    void showNoData();

    void hideLoading();
}
