package com.rm.base.rule.im.entity;

/**
 * A chat group of the live room.
 */
public class IMGroupInfo {
    private String groupId = "";

    public IMGroupInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
