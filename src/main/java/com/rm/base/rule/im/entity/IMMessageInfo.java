package com.rm.base.rule.im.entity;

/**
 * A received message: who sent it, its text, and whether it came through the group.
 */
public class IMMessageInfo {
    private final String sender;
    private final String content;
    private final boolean fromGroup;

    public IMMessageInfo(String sender, String content, boolean fromGroup) {
        this.sender = sender;
        this.content = content;
        this.fromGroup = fromGroup;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }

    public boolean isFromGroup() {
        return fromGroup;
    }
}
