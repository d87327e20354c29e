package com.calrovia.ble.business.push;

import com.calrovia.ble.business.push.msg.BasePushMessage;

/** A connected scale's worker, as the push centre hands it a message to write. */
public interface INewPushMessageListener {
    void onPushMessageNotify(BasePushMessage message);
}
