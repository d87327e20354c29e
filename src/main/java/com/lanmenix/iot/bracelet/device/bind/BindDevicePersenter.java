/*
 * Presenter for device binding. It starts pairing through the device manager proxy with itself as
 * the pairing callback. Each pairing callback is handed to ThreadUtil.execute and reaches the view
 * only if one is still attached, so results that arrive after detach are dropped. It also loads
 * wear-guide data into a Consumer, reports statistics events for the bind result and the
 * success-page button, and leaves prepare, finish and bound steps as empty hooks.
 */
package com.lanmenix.iot.bracelet.device.bind;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.device.ota.GetDfuPersenter;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.api.guide.WearGuideHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.wearguide.WearGuideData;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindDevicePersenter extends GetDfuPersenter<IBindDeviceView> implements IBraceletContract.IPairCallback {
    /**
     * Public hooks returning false here; a subclass can override them to change the flow.
     */
    public boolean isSkipPairing() {
        return false;
    }

    public boolean isBindCancelable() {
        return false;
    }

    /**
     * Needs an attached view, because getView() supplies the Context for the proxy.
     */
    public void pairDevice(BleDevice device) {
        BraceLetDeviceManagerProxy.getInstance(getView().getContext()).startPair(device, this);
    }

    @Override
    public void onPairResult(String s, String s1, boolean b) {
        // Passed through ThreadUtil.execute before the attach check; the strings and flag go to
        // the view unchanged.
        ThreadUtil.execute(()-> notifyPairSuccess(s, s1, b));
    }

    private void notifyPairSuccess(String s, String s1, boolean b) {
        if (isAttachView()) {
            getView().showPairSuccess(s, s1, b);
        }
    }

    @Override
    public void onPairError(int code) {
        ThreadUtil.execute(() -> notifyPairFailed(code));
    }

    private void notifyPairFailed(int code) {
        if (isAttachView()) {
            getView().showPairFailed(code);
        }
    }

    /**
     * Forwarded to the view as pairing failure code -13, the code that reportBindResult records as
     * cancel.
     */
    @Override
    public void onPairSuccess() {
        ThreadUtil.execute(() -> notifyPairCancelled());
    }

    private void notifyPairCancelled() {
        if(isAttachView()) {
            getView().showPairFailed(-13);
        }
    }

    @Override
    public void onPairTimeout() {
        // Posts nothing to the view and keeps the interface's default behaviour.
        IBraceletContract.IPairCallback.super.onPairTimeout();
    }

    @Override
    public void onPairCancel() {
        ThreadUtil.execute(() -> {
            if(isAttachView()) {
                getView().showPairingReset();
            }
        });
    }

    @Override
    public void onPairMessage(String s) {
        ThreadUtil.execute(() -> notifyPairMessage(s));
    }

    private void notifyPairMessage(String s) {
        if(isAttachView()) {
            // Treats an empty or null message as a request to reset the pairing UI.
            if(TextUtils.isEmpty(s)) {
                getView().showPairingReset();
            } else {
                getView().showPairMessage(s);
            }
        }
    }

    @Override
    public void onPairNotice(String s) {
        ThreadUtil.execute(() -> notifyPairDeviceName(s));
    }

    private void notifyPairDeviceName(String s) {
        if (isAttachView()) {
            getView().showDeviceName(s);
        }
    }

    /**
     * Empty hooks with no behaviour in this class.
     */
    public void onBindPrepare() {

    }

    public void onBindFinish() {

    }

    public void onDeviceBound(BleDevice bleDevice) {

    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The consumer gets the data on
     * success and null on a failed result or an error, so it must accept null. curDevice must not
     * be null.
     */
    public void loadWearGuide(Device curDevice, Consumer<WearGuideData> consumer) {
        WearGuideHelper.fetchWearGuide(curDevice.getBluetoothName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtil.errorAndSave("getWearGuide--->" + result.data, LogPath.LOG_DIR);
                    if (result.isSuccess()) {
                        consumer.accept(result.data);
                    } else {
                        consumer.accept(null);
                    }
                }, throwable -> {
                    consumer.accept(null);
                });
    }

    public void reportSuccessOperation(boolean isUseNow, BleDevice device) {
        // With no device, no event is sent.
        if (device == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("click_button", isUseNow ? "use_it_now" : "check_out_basic_operations");
        bundle.putString("device_id", device.getBluetoothName());
        StatisticsHelper.Companion.getApi().onEvent("home", "binding_success_page_operation", bundle);
    }

    /**
     * Uses the inherited bleDevice field, which must be set before this is called.
     */
    public void reportBindResult(boolean isSuccess, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("bind_result", isSuccess ? "success" : "failure");
        bundle.putString("device_id", bleDevice.getName());
        // A success is still logged with a failure_reason value of "1".
        if (isSuccess) {
            bundle.putString("failure_reason", "1");
        } else {
            if (code == -10) {
                bundle.putString("failure_reason", "reset_device");
            } else if (code == -12) {
                bundle.putString("failure_reason", "reject");
            } else if (code == -13) {
                bundle.putString("failure_reason", "cancel");
            } else if (code == -14) {
                bundle.putString("failure_reason", "ble_break");
            } else if (code == -15) {
                bundle.putString("failure_reason", "timeout");
            } else if (code == -16) {
                bundle.putString("failure_reason", "connect_timeout");
            } else if (code == -17) {
                bundle.putString("failure_reason", "bind_timeout");
            } else {
                // Any other code is recorded with its number, for example -20 becomes
                // "unknown:-20".
                bundle.putString("failure_reason", "unknown:" + code);
            }
        }
        StatisticsHelper.Companion.getApi().onEvent("home", "device_bind_result", bundle);
    }
}
