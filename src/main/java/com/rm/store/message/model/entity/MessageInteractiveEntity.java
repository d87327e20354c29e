/*
 * Holds one interactive message row parsed from the paged list reply, plus the jump fields
 * inherited from RmStoreCommonJumpEntity.
 */
package com.rm.store.message.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

/**
 * 消息-互动
 *
 **/
public class MessageInteractiveEntity extends RmStoreCommonJumpEntity {

    public String messageNo;
    public String eventMessage = "";
    public String eventUrl = "";
    public String eventImage = "";
    public String eventTitle = "";
    public boolean isRead;
    public int joinId;
    //事件时间
    public long pushTime;
}
