/*
 * Turns an IPushCallback into two Consumers: acks go to successConsumer and errors to
 * failConsumer, each passed through CallbackUtils.accept.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.utils.CallbackUtils;

class PushCallbackAdapter implements IPushCallback {
    /**
     * Both consumers are package-visible fields, so the creator sets them directly before handing
     * out the adapter.
     */
    Consumer successConsumer;
    Consumer failConsumer;

    @Override
    public void onPushAck(Object data) {
        CallbackUtils.accept(successConsumer, data);
    }

    @Override
    public void onPushError(Object data) {
        CallbackUtils.accept(failConsumer, data);
    }
}
