package com.rm.base.rule.im;

import com.rm.base.rule.im.entity.IMGroupMember;

import java.util.List;

/**
 * Membership, info and state changes of a live room's group. Each page implements the events it
 * shows; the rest do nothing.
 */
public interface IMGroupListener {
    default void onJoinGroupEvent(IMGroupMember groupMember) {
    }

    default void onGroupMemberListMsg(IMGroupMember groupMember, String actionType) {
    }

    default void onGroupTipsEvent(List<IMGroupMember> users, String content, String actionType) {
    }

    default void onModifyGroupInfoMsg(String groupName) {
    }

    default void onStateChanged(String state) {
    }

    default void onJoinGroup(String uid) {
    }

    default void onExitGroup(String uid) {
    }

    default void onCreateGroup(String groupId) {
    }

    default void onDestroy(String groupId) {
    }

    default void onRecvCustomText(String userId, String nickName, String text) {
    }

    default void onLiveBegin() {
    }

    default void onLiveEnd() {
    }
}
