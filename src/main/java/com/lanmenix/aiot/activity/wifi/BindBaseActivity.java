/*
 * Moves the phone onto a device's Wi-Fi network during binding, then switches to the next screen.
 * connectWifi starts the join and sets waitingForConnect, which isConnectedToSsid needs before it
 * reports a match. If WifiAdmin's listener reports a disconnect, the countdown stops and
 * WifiRemindReplaceActivity opens one second later. waitForWifiConnect checks the connection once
 * a second and opens DeviceWifiConfigActivity on success, passing the same intent extras along.
 * The two Disposable fields let the disconnect path stop the countdown and let onDestroy cancel
 * the pending delay.
 */
package com.lanmenix.aiot.activity.wifi;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.lanmenix.aiot.activity.wifi.config.DeviceWifiConfigActivity;
import com.lanmenix.aiot.activity.wifi.remind.WifiRemindReplaceActivity;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BindBaseActivity<P extends BasePresenter> extends BaseActivity<P> {

    private Disposable delayDisposable;
    private Disposable countdownDisposable;
    /**
     * Stays false until connectWifi runs, so isConnectedToSsid answers false for any SSID before a
     * join was requested.
     */
    boolean waitingForConnect = false;

    @Override
    public int getLayoutResID() {
        return 0;
    }

    @Override
    public void initData() {

    }

    /**
     * Android reports the SSID wrapped in double quotes, or as "<unknown ssid>" when it cannot be
     * read. The quotes are stripped, and the unknown marker becomes an empty name. The match is a
     * substring test, so a current name of "\"Home_5G\"" becomes Home_5G and matches an ssid of
     * "Home".
     */
    protected boolean isConnectedToSsid(String ssid) {
        if (!waitingForConnect)
            return false;
        WifiInfo wifiInfo = WifiAdmin.getCurrentWifiInfo();//獲取當前正在連接的wifiInfo
        String wifiInfoSSID = "";
        if (null != wifiInfo && !TextUtils.equals(wifiInfo.getSSID(), "<unknown ssid>")) {
            wifiInfoSSID = wifiInfo.getSSID().replace("\"", "");
        }

        return wifiInfoSSID.contains(ssid);
    }

    protected void connectWifi(AccessPoint item, String ssid) {
        // The BSSID is passed only when an AccessPoint is given; without one, null goes to
        // WifiAdmin.
        WifiAdmin.connectToNetwork(this, ssid, item != null ? item.getBssid() : null);
        waitingForConnect = true;
        WifiAdmin.setConnectListener(new WifiAdmin.ConnectWifiByQListener() {
            @Override
            public void onDisconnected() {
                dismissLoadingDialog();
                disposeQuietly(countdownDisposable);
                WifiAdmin.clearConnectListener();
                // Inside this anonymous class, this::scheduleRemind refers to the listener's own
                // method, which calls the activity's restartScan.
                ThreadUtil.execute(this::scheduleRemind);
            }

            private void scheduleRemind() {
                restartScan();
            }
        });
    }

    private void restartScan() {
        // Observable.timer emits once after one second. The disposable is kept so onDestroy can
        // cancel the page switch if the activity goes away first.
        delayDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(this::openRemindReplacePage);
    }

    private void openRemindReplacePage(Long aLong) throws Exception {
        startActivity(WifiRemindReplaceActivity.class, getIntent().getExtras());
        finish();
    }

    protected void waitForWifiConnect(boolean shouldFinishAfterConnect) {
        showLoadingDialog();
        // Check the connection once a second, for at most 10 seconds
        countdownDisposable = Observable.intervalRange(1, 10, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        updateCountdown(tick);

                    }

                    public void updateCountdown(Long tick) throws Exception {
                        boolean connected = WifiAdmin.isWifiConnected();
                        // intervalRange(1, 10, 1, 1, SECONDS) emits ticks 1 through 10, the first
                        // after one second, so tick 10 is the last check at about ten seconds. At
                        // that tick the dialog closes even with no connection, and nothing else
                        // happens on timeout.
                        if (connected || tick == 10) {
                            dismissLoadingDialog();
                        }
                        if (connected) {
                            // Stopping the countdown first means a later tick cannot start
                            // DeviceWifiConfigActivity a second time.
                            disposeQuietly(countdownDisposable);
                            startActivity(DeviceWifiConfigActivity.class, getIntent().getExtras());
                            WifiAdmin.clearConnectListener();
                            if (shouldFinishAfterConnect) {
                                finish();
                            }
                        }
                    }
                });
    }

    protected void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WifiAdmin.clearConnectListener();
        disposeQuietly(delayDisposable);
    }
}
