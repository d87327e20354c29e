/*
 * Contract for the IM service behind live rooms. It sends text or binary messages to a group,
 * registers group and message listeners, queries group info, and joins groups or adds members.
 * Results that carry a value come back through IMValueCallback, and the others through IMCallback.
 * Both send methods also return a String as soon as they are called.
 */
package com.rm.base.rule.im;

import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMMessage;

/**
 * IM对外的接口定义
 */
public interface IMManager {
    String sendMessage(String groupCode, String msgContent, IMValueCallback<IMMessage> callback);

    String sendBinaryMessage(byte[] toUser, String groupCode, IMValueCallback<IMMessage> callback);

    void addGroupListener(IMGroupListener listener);

    void removeGroupListener(IMGroupListener listener);

    void addSimpleMsgListener(IMSimpleMsgListener listener);

    void removeSimpleMsgListener(IMSimpleMsgListener listener);

    void queryGroupInfo(String groupCode, IMValueCallback<IMGroupInfo> callback);

    void joinGroup(String groupCode, String tips, IMCallback callback);

    void addGroupMember(String groupCode, String userId, String tips, IMCallback callback);

    boolean isLoggedIn();
}
