package com.rm.base.rule.im.entity;

/**
 * A member of a live room's group, as shown with the messages.
 */
public class IMGroupMember {
    public String userName = "";
    public String userImg = "";
}
