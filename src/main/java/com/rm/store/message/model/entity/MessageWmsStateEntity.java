/*
 * Wms channel summary for the overview: unread flag, last text and its time.
 */
package com.rm.store.message.model.entity;

/**
 * 物流消息状态
 *
 **/
public class MessageWmsStateEntity {

    public boolean hasUnRead;
    public String lastOrderMsg ="";
    public long lastOrderTime;
}
