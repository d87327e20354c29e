package com.rm.base.rule.im;

import com.rm.base.rule.im.entity.IMMessageInfo;
import com.rm.base.rule.im.entity.IMMsgEntity;

/**
 * Messages received in a live room; subclasses override the kinds they handle.
 */
public abstract class IMSimpleMsgListener {
    public void onMemberMsg(IMMessageInfo imMessageInfo) {
    }

    public void onCustomMsg() {
    }

    public void onRecvSystemSimpleMsg(IMMsgEntity message) {
    }

    public void onRecvCustomSimpleMsg(IMMsgEntity message) {
    }

    public void onReceiveMsgFailed(String error) {
    }
}
