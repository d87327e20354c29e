/*
 * Holds the shared state of one bind attempt that each callback in the flow reads and writes:
 * current step, canceled flag, binding flag, timeout handler and listener. setState records the
 * step, ends binding on SUCCESS or FAILURE, and posts the matching listener call to the UI
 * handler. stopBind cancels an attempt and tells the watch the bind was refused if it is
 * confirming or binding. The two flags use separate locks; the state field uses none.
 */
package app.bind;

import android.os.Handler;

import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.BleUtil;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class BindManager {

    /**
     * Steps in the order of a normal attempt; FAILURE can follow any of them.
     */
    public static enum BindState {
        CONNECT, 		//连接设备中
        CONFIRM, 		//用户确认绑定结果
        BIND,			//开始授权绑定
        SUCCESS, 		//授权绑定成功
        FAILURE,		//授权绑定失败
    }
    public final Object stateLock = new Object();
    public final Object cancelLock = new Object();
    public BindState state;
    public OnBindListener bindListener;
    public AsyncBleCallback<PBDevice.BindAckResult, BleError> bindCallback;
    /**
     * stopBind sets it to true, and each callback that checks isCanceled then stops the flow
     * instead of taking its next step.
     */
    public boolean canceled;
    public boolean binding = false;
    public Handler timeoutHandler;

    public final void setBinding(boolean value) {
        synchronized(stateLock) {
            binding = value;
        }
        // Clearing every pending message removes the bind-ack timeout, so ending a bind also
        // prevents a later timeout failure.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }


    public boolean isBinding() {
        boolean value;
        synchronized(stateLock) {
            value = binding;
        }
        return value;
    }

    // 发送app确认绑定结果
    public final void sendBindResult(WatchDevice device, int code, String ralvaliaUid, AsyncProtocolCallback<Void, BleError> callback) {
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult mac:" + device.getMac() + " code:" + code + " ralvalia_uid:" + ralvaliaUid);
        PbApi.startRalvaliaBindResult(device, code, ralvaliaUid, callback);
    }



    /**
     * Static and taking the manager, so callbacks holding only a reference can check it; it reads
     * under cancelLock to pair with the write in stopBind.
     */
    public static boolean isCanceled(BindManager manager) {
        synchronized (manager.cancelLock) {
            return manager.canceled;
        }
    }

    public void stopBind(WatchDevice device, BleError error, AsyncBleCallback<Void, BleError> callback) {

        BleLogger.e("ralvalia-wa-bind", "stopBind mac:" + device.getMac() + "-->" + error);


        synchronized(this.cancelLock) {
            this.canceled = true;
        }
        if (isBinding()) {//正在绑定
            // The result code -1 is sent before disconnecting only when Bluetooth is on and the
            // step is CONFIRM or BIND. A null state, any other step or Bluetooth off disconnects
            // at once; e.g. state CONNECT disconnects immediately.
            if (!BleUtil.isBleEnabled() || this.state == null || (this.state != BindManager.BindState.CONFIRM && this.state != BindManager.BindState.BIND)) {
                device.disconnect(error, null);
            } else {
                // Both outcomes of the send disconnect with the stop error, so the link is dropped
                // either way.
                sendBindResult(device, -1, null, new AsyncProtocolCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        device.disconnect(error, null);

                    }

                    @Override
                    public void onSuccess(Void result) {
                        device.disconnect(error, null);
                    }
                });
            }

            // Binding is cleared, cancelling the pending timeout, before the caller is told the
            // stop succeeded.
            this.setBinding(false);
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
        } else { //未绑定
            device.disconnect(error, null);
            if (callback != null) {
                callback.sendFailureMessage(new BleError("current is not binding"));
            }
        }
        // Both branches end in FAILURE, so the listener gets onFailure with the stop error whether
        // or not a bind was running.
        setState(BindState.FAILURE, error);
    }

    public final void setState(BindState state, BleError error) {

        this.state = state;

        if (state == BindState.SUCCESS || state == BindState.FAILURE) {
            this.setBinding(false);
        }
        if (this.bindListener != null) {
            // Listener calls run on the UI handler. The listener is checked again inside the
            // Runnable because the public field may change before it runs.
            BleHandler.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The switch uses the captured parameter, not the field, so each post reports
                    // the step it was given even if the field has changed since.
                    switch (state) {
                        case CONNECT:
                            if (BindManager.this.bindListener != null) {
                                BindManager.this.bindListener.onConnecting();
                            }
                            break;
                        case CONFIRM:
                            if (BindManager.this.bindListener != null) {
                                BindManager.this.bindListener.onConfirming();
                            }
                            break;
                        case BIND:
                            if (BindManager.this.bindListener != null) {
                                BindManager.this.bindListener.onBinding();
                            }
                            break;
                        case SUCCESS:
                            if (BindManager.this.bindListener != null) {
                                BindManager.this.bindListener.onSuccess();
                            }
                            break;
                        case FAILURE:
                            if (BindManager.this.bindListener != null) {
                                BindManager.this.bindListener.onFailure(error);
                            }
                    }

                }
            });
        }
    }

}
