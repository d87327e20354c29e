package com.rm.store.message.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

/**
 * One logistics message: the order it is about, the pushed text and time, and where a tap leads.
 */
public class LogisticsEntity extends RmStoreCommonJumpEntity {
    public String messageNo;
    public boolean isRead;
    public String orderName = "";
    public String orderImage = "";
    public String pushMessage = "";
    public long orderPushTime;

    public String getOrderName() {
        return orderName;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public long getOrderPushTime() {
        return orderPushTime;
    }
}
