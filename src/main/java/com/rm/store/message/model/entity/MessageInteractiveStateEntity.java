/*
 * Interactive channel summary for the overview: unread flag, last message text and its time.
 */
package com.rm.store.message.model.entity;

/**
 * 互动消息状态
 *
 **/
public class MessageInteractiveStateEntity {

    public boolean hasUnRead;
    public String lastMsg= "";
    public long lastTime;
}
