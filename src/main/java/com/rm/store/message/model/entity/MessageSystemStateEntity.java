/*
 * System channel summary for the overview: unread flag, last text and its time.
 */
package com.rm.store.message.model.entity;

/**
 * 系统消息状态
 *
 **/
public class MessageSystemStateEntity {

    public boolean hasUnRead;
    public String lastOrderMsg ="";
    public long lastOrderTime;
}
