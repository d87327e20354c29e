/*
 * View callbacks for reminder load, save and delete results and for an empty reminder list.
 */
package com.lanmenix.iot.bracelet.detail.view;

import com.lanmenix.iot.common.mvp.IBaseView;

public interface HealthReminderView extends IBaseView {
    void showEmptyReminders();
    void onReminderDeleted();
    void onReminderSaved();
    void onReminderLoaded();
}
