/*
 * Holds one row parsed from the system message list, plus the jump fields inherited from
 * RmStoreCommonJumpEntity.
 */
package com.rm.store.message.model.entity;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

/**
 * 系统消息列表
 */
public class MessageListEntity extends RmStoreCommonJumpEntity {

    public String id = "";
    public String messageNo = "";
    public String title = "";
    public String desc = "";

    public boolean isRead;
    public int status;
    public String imageUrl = "";
    public long messageTime;
}
