package com.rm.base.rule.im;

import com.rm.base.rule.im.entity.IMGroupMember;

import java.util.List;

/**
 * Membership and info changes of a live room's group.
 */
public interface IMGroupListener {
    void onJoinGroupEvent(IMGroupMember groupMember);

    void onGroupMemberListMsg(IMGroupMember groupMember, String actionType);

    void onGroupTipsEvent(List<IMGroupMember> users, String content, String actionType);

    void onModifyGroupInfoMsg(String groupName);
}
