/*
 * Handles the watch's bind confirmation result after BindAckStartCallback has queued a 19-second
 * timeout. A result counts only while that timeout message is still pending; handling it cancels
 * the timeout and maps the result code onto the owner's callback. Code 0 moves the manager to BIND
 * and reports success, code 1 reports error 55, and any other code reports a generic error.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class BindAckResultCallback extends AsyncBleCallback<PBDevice.BindAckResult, BleError> {

    public final BindAckStartCallback owner;

    public BindAckResultCallback(BindAckStartCallback parent) {
        owner = parent;
    }

    @Override
    public void onFailure(BleError error) {
        if (owner.callback != null) {
            owner.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(PBDevice.BindAckResult ack) {
        // 仅在超时前收到结果时处理
        if (owner.manager.timeoutHandler.hasMessages(1)) {
            owner.manager.timeoutHandler.removeMessages(1);
            if (BindManager.isCanceled(owner.manager)) {
                BleLogger.e("ralvalia-wa-bind", "startBindAckStart onSuccess, but canceled");
            } else {
                try {
                    BleLogger.i("ralvalia-wa-bind", "BindManager startBindAck BindAckResult:" + ack);
                    if (ack.getCode() == 0) {
                        owner.manager.setState(BindManager.BindState.BIND, null);
                        if (owner.callback != null) {
                            owner.callback.sendSuccessMessage(null);
                        }
                    } else if (ack.getCode() == 1) {
                        BleLogger.e("ralvalia-wa-bind", "BindManager startBindAck BindAckResult: user cancel bind");
                        if (owner.callback != null) {
                            owner.callback.sendFailureMessage(new BleError(55, "user cancel bind"));
                        }
                    } else if (owner.callback != null) {
                        owner.callback.sendFailureMessage(new BleError("BindAckResult not success code:" + ack.getCode()));
                    }


                } catch (Exception e) {
                    BleLogger.e("ralvalia-wa-bind", "BindManager BindAckResult parse fail " + e);
                    if (owner.callback != null) {
                        owner.callback.sendFailureMessage(new BleError("BindAckResult parse fail " + e));
                    }
                }

            }

        }
    }
}
