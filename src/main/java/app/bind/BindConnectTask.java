/*
 * Runnable that starts the bind flow by connecting to the watch and inspecting the returned device
 * status. A canceled bind stops with a log. A watch already reporting a bind is disconnected and
 * the manager is set to FAILURE with error 45. Otherwise the task sends the bind-ack start
 * request, whose callback chain continues with a BindAckCallback holding this task for its device
 * and manager.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

/**
 * 绑定任务：连接设备，未绑定时发起绑定确认。
 */
public class BindConnectTask implements Runnable {

    public final WatchDevice device;

    public final BindManager manager;

    public BindConnectTask(BindManager manager, WatchDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        device.startConnect(new AsyncProtocolCallback<PBDevice.DeviceStatus, BleError>() {
            @Override
            public void onSuccess(PBDevice.DeviceStatus result) {
                if (BindManager.isCanceled(manager)) {
                    BleLogger.e("ralvalia-wa-bind", "startConnect onSuccess, but canceled");
                } else if (result.getRalvaliaBindStatus()) {
                    BleLogger.e("ralvalia-wa-bind", "startConnect onSuccess, but already bind");
                    // Disconnects before setting FAILURE, so the listener's onFailure follows a
                    // dropped link.
                    device.disconnect(new BleError("already bind"), null);
                    manager.setState(BindManager.BindState.FAILURE, new BleError(45, "device had bind already"));
                } else {
                    BleLogger.i("ralvalia-wa-bind", "BindManager.startBindAck " + device.getMac());
                    PbApi.startBindAckStart(device, new BindAckStartCallback(manager, new BindAckCallback(BindConnectTask.this)));
                }
            }

            @Override
            public void onFailure(BleError error) {
                // A failed connect goes straight to FAILURE; no disconnect is issued here.
                manager.setState(BindManager.BindState.FAILURE, error);
            }
        });
    }
}
