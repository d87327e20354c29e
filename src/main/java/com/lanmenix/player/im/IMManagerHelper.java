/*
 * Implements IMManager as a lazily created, shared singleton whose operations all do nothing. Send
 * methods return null and never invoke their callbacks. Listener add and remove calls are dropped,
 * and the login check always reports false. Callers reach the single instance through getInstance,
 * and no other state is kept.
 */
package com.lanmenix.player.im;

import com.rm.base.rule.im.IMCallback;
import com.rm.base.rule.im.IMGroupListener;
import com.rm.base.rule.im.IMManager;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMMessage;

/**
 * Singleton {@link IMManager} whose every operation is a quiet no-op.
 */
public class IMManagerHelper implements IMManager {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object rather than a partly initialised one.
     */
    private static volatile IMManagerHelper instance;

    private IMManagerHelper() {
        // no-op
    }

    public static IMManagerHelper getInstance() {
        // The first null check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (IMManagerHelper.class) {
                if (instance == null) {
                    instance = new IMManagerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null and never calls back, so a caller waiting on the callback for the sent message
     * gets no result.
     */
    @Override
    public String sendMessage(String groupCode, String msgContent, IMValueCallback<IMMessage> callback) {
        // no-op
        return null;
    }

    @Override
    public String sendBinaryMessage(byte[] toUser, String groupCode, IMValueCallback<IMMessage> callback) {
        // no-op
        return null;
    }

    /**
     * The listener is not stored, so it receives no group events and the matching remove call has
     * nothing to undo.
     */
    @Override
    public void addGroupListener(IMGroupListener listener) {
        // no-op
    }

    @Override
    public void addSimpleMsgListener(IMSimpleMsgListener listener) {
        // no-op
    }

    @Override
    public void queryGroupInfo(String groupCode, IMValueCallback<IMGroupInfo> callback) {
        // no-op
    }

    @Override
    public void joinGroup(String groupCode, String tips, IMCallback callback) {
        // no-op
    }

    @Override
    public void addGroupMember(String groupCode, String userId, String tips, IMCallback callback) {
        // no-op
    }

    @Override
    public void removeGroupListener(IMGroupListener listener) {
        // no-op
    }

    @Override
    public void removeSimpleMsgListener(IMSimpleMsgListener listener) {
        // no-op
    }

    /**
     * Always false, regardless of any join or send calls made earlier.
     */
    @Override
    public boolean isLoggedIn() {
        return false;
    }
}
