/*
 * Reports error 33 to the owner's callback when message 1 comes due 19 seconds after the bind-ack
 * start. BindAckResultCallback removes that message when a result arrives in time, and setBinding
 * clears all messages. Any other message is ignored.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

// 等待绑定确认结果超时
public class BindAckTimeoutHandler extends Handler {

    public final BindAckStartCallback owner;

    public BindAckTimeoutHandler(BindAckStartCallback callback, Looper looper) {
        super(looper);
        this.owner = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // dispatchMessage is overridden, so messages are handled here directly.
        switch(msg.what) {
            case 1:
                BleLogger.e("ralvalia-wa-bind", "startBindAck onReceive APP_BIND_ACK_RESULT timeout");
                if (owner.callback != null) {
                    owner.callback.sendFailureMessage(new BleError(33, "onReceive APP_BIND_ACK_RESULT timeout"));
                    return;
                }
                break;
            default:
        }

    }
}
