/*
 * Turns a pending call into a type 110 incall notice on the event bus. The title and content come
 * from the owning service, the package name and tag from this object's fields. Each run also
 * writes two log lines.
 */
package com.lanmenix.link.service;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;

class CallNoticeRunnable implements Runnable {
    String pkgName;
    String tag;
    IntelligentNotificationService service;

    @Override
    public void run() {
        // Cleared first, so once this runnable has run the service no longer reports a call notice
        // as waiting.
        service.callPending = false;
        NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
        notificationMsgBean.setTitle(service.callTitle);
        notificationMsgBean.setContent(service.callContent);
        notificationMsgBean.setPkgName(pkgName);
        notificationMsgBean.setInCall(true);
        EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        LogUtil.debugAndSave("【发送来电通知信息】--" + tag, LogPath.notificationDir);
        LogUtil.debugAndSave(("=========================================end====================================="), LogPath.notificationDir);
    }
}
