/*
 * Presenter for the notification-permission screen, adding nothing beyond CommonCardPresenter's
 * behaviour.
 */
package com.lanmenix.iot.bracelet.setting.msgreminder;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.INotificationPermissionView;

public class NotificationPermissionPresent extends CommonCardPresenter<INotificationPermissionView> {
}
