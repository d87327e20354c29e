/*
 * Holds, as an IConfig, the full list of event reminder domain objects and a flag telling whether
 * they still need syncing to the server; the setter stores the given list reference as is.
 */
package com.lanmenix.iot.common.model.eventreminder;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.domain.EventRemindDomain;

import java.util.List;

public class EventReminderConfig implements IConfig {
    //记录所有的事件提醒
    private List<EventRemindDomain> remindItems;
    //标记是否需要同步
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    public List<EventRemindDomain> getRemindItems() {
        return remindItems;
    }

    public void setRemindItems(List<EventRemindDomain> remindItems) {
        this.remindItems = remindItems;
    }
}
