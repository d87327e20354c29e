/*
 * Continues binding after the user-confirmation step. On failure it disconnects and reports
 * FAILURE. On success it starts the authentication chain, unless the bind was canceled. The chain
 * is built back to front: BindRalvaliaCallback is wrapped by RegisterSessionCallback, which is
 * wrapped by TokenNotifyCallback, so each step's callback already holds the next.
 */
package app.bind;

import com.ralvalia.ble.common.stack.BleByteUtils;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;

// 确认绑定结果回调，成功后继续鉴权流程
public class BindAckCallback extends AsyncBleCallback<Void, BleError> {

    public final BindConnectTask task;

    public BindAckCallback(BindConnectTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(BleError error) {
        // Disconnect comes first. FAILURE then also clears the binding flag and notifies the
        // listener through setState.
        task.device.disconnect(error, null);
        task.manager.setState(BindManager.BindState.FAILURE, error);
    }

    @Override
    public void onSuccess(Void result) {
        // A canceled bind only logs here, so no write reaches the watch after stopBind.
        if (BindManager.isCanceled(task.manager)) {
            BleLogger.e("ralvalia-wa-bind", "startBindAck onSuccess, but canceled");
        } else {
            startAuthentication();
        }
    }

    // 鉴权流程：写入事件特征值后注册会话
    private void startAuthentication() {
        BindManager manager = task.manager;
        WatchDevice device = task.device;
        BindRalvaliaCallback authBindCallback = new BindRalvaliaCallback(this);
        BleLogger.i("ralvalia-wa-bind", "startBindRalvalia mac:" + device.getMac() + " encryptPid:" + device.getEncryptPid() + " fwVer:" + device.getVersion());
        RegisterSessionCallback registerSessionCallback = new RegisterSessionCallback(manager, device, authBindCallback);
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaRegisterSession " + device.getMac());
        // Writes the fixed int, as bytes from BleByteUtils.fromInt, to the event characteristic to
        // start the chain. TokenNotifyCallback receives the write's outcome.
        device.writeCharacter(
                BleSetting.SERVICE_MI,
                BleSetting.CHARACTER_MI_EVENT,
                BleByteUtils.fromInt(-561657199),
                new TokenNotifyCallback(manager, device, registerSessionCallback));
    }

}
