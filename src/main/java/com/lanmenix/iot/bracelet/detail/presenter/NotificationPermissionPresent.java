/*
 * Presenter for the notification permission screen; all its behaviour comes from
 * CommonCardPresenter.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.view.NotificationPermissionView;

public class NotificationPermissionPresent extends CommonCardPresenter<NotificationPermissionView> {

}
