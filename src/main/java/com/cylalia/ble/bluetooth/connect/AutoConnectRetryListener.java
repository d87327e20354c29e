/*
 * Turns retry-helper events into presenter actions. Running out of retries reports failure and
 * then ends auto-connect, while each retry reports its attempt number before reconnecting.
 */
package com.cylalia.ble.bluetooth.connect;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.logs.LogTool;

class AutoConnectRetryListener implements RetryHelper.RetryListener {
    final AutoConnectPresenter presenter;

    AutoConnectRetryListener(AutoConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onOutOfMaxRetryTimes() {
        LogTool.error(BluetoothTags.TAG, "[AutoConnectPresenter] failed, onOutOfMaxRtyTimes");
        this.presenter.connectListener.onConnectFailed();
        this.presenter.finishAutoConnect();
    }

    @Override
    public void onRetry(int i) {
        this.presenter.connectListener.onRetry(i);
        this.presenter.retryConnect();
    }
}
