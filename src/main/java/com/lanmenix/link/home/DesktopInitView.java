/*
 * Activity with no layout of its own that sends the user on to another page. On each onStart it
 * reads the KEY_MAC extra; when the user is logged in and a MAC is given, it looks the device up
 * by MAC, and otherwise it goes straight to SplashActivity. A stored device with a name opens its
 * type's home-page action unless it is a disconnected Wi-Fi device, which goes to
 * DeviceLoadActivity instead. A missing record, an empty name or a lookup error leads to
 * SplashActivity. Each route starts the next screen on the UI thread and finishes this activity
 * 200 ms later.
 */
package com.lanmenix.link.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.scan.DeviceLoadActivity;
import com.lanmenix.link.util.Util;

import io.reactivex.schedulers.Schedulers;

public class DesktopInitView extends BaseActivity {
    @Override
    public int getLayoutResID() {
        // No layout resource is given, since this screen only routes to another one.
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean needSetDefaultBackground() {
        return false;
    }

    @Override
    protected boolean needSetDefaultStatusBarColor() {
        return false;
    }

    @Override
    protected boolean needSetDefaultNavigationBarColor() {
        return false;
    }

    @Override
    protected void onStart() {
        // The lookup runs in onStart, so it runs again whenever the activity is restarted before
        // finishDelayed ends it.
        super.onStart();
        String mac = IntentUtils.getStringExtra(getIntent(), "KEY_MAC");
        boolean isLogin = CacheHelper.isLoggedIn();
        LogUtil.saveVerbose("DesktopInitView initData isLogin = " + isLogin + " , macAddress = " + mac);
        if (isLogin && !TextUtils.isEmpty(mac)) {
            // observeOn(io) delivers the result on an io thread, which is why startDeviceHomePage
            // wraps every navigation in runOnUiThread.
            DeviceDomainDataSourceHelper.getInstance()
                    .loadDeviceByMac(mac)
                    .observeOn(Schedulers.io())
                    .subscribe(this::startDeviceHomePage, this::onDeviceDomainError);
        } else {
            startDeviceHomePage((DeviceDomain) null);
        }
    }

    private void onDeviceDomainError(Throwable throwable) throws Exception {
        LogUtil.saveVerbose("DesktopInitView getDeviceDomain exception " + " : " + throwable.getMessage());
        startDeviceHomePage((DeviceDomain) null);
    }

    private void startDeviceHomePage(DeviceDomain dbDeviceDomain) {
        LogUtil.debugAndSave("startDeviceHomePage dbDeviceDomain =  " + GsonUtil.toJson(dbDeviceDomain), LogPath.logDir);
        // A record with an empty name is treated the same as no record at all.
        if (dbDeviceDomain == null || TextUtils.isEmpty(dbDeviceDomain.getName())) {
            runOnUiThread(this::openSplashPageNotExist);
        } else {
            Device device = Util.domainToDevice(dbDeviceDomain);
            // The device type is assigned before isDeviceConnected and getDeviceType are called on
            // it.
            DeviceManager.assignDeviceType(device);
            boolean isConnect = DeviceManager.getDeviceManagerFor(this, device).isDeviceConnected(device);
            LogUtil.debugAndSave("startDeviceHomePage isConnect " + isConnect + " " + device.toStringNameMac(), LogPath.logDir);
            // Routing: a non-Wi-Fi device opens its home page, a connected Wi-Fi device opens its
            // home page, and a disconnected Wi-Fi device opens DeviceLoadActivity.
            if (!device.getDeviceType().isWifiProtocol() || isConnect) {
                runOnUiThread(() -> openDeviceHome(dbDeviceDomain, device));
            } else {
                if (device.getDeviceType().isWifiProtocol() && !isConnect) {
                    runOnUiThread(() -> openDeviceLoadPage(device));
                } else {
                    runOnUiThread(this::openSplashPageExisting);
                }
            }
        }
    }

    private void openDeviceHome(DeviceDomain dbDeviceDomain, Device device) {
        Bundle data = new Bundle();
        data.putSerializable("KEY_DEVICE", dbDeviceDomain);
        // Event 102 carries the stored domain and is posted before the home page is started.
        EventBusHelper.post(102, dbDeviceDomain);
        Intent intent = new Intent(device.getDeviceType().getHomePageAction());
        intent.putExtra("KEY_MAC", device.getMac());
        intent.putExtra("com.lanmenix.iot.HOME_PAGE_DATA", Util.deviceToDomain(device));
        intent.putExtra("KEY_DEVICE", device);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so the device home page
        // starts as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        LogUtil.debugAndSave("startDeviceHomePage start device home " + device.toStringNameMac(), LogPath.logDir);
        finishDelayed();
    }

    private void openDeviceLoadPage(Device device) {
        LogUtil.debugAndSave("startDeviceHomePage start DeviceLoadActivity ", LogPath.logDir);
        Intent intent = new Intent(DesktopInitView.this, DeviceLoadActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        startActivity(intent);
        finishDelayed();
    }

    private void openSplashPageExisting() {
        LogUtil.debugAndSave("startDeviceHomePage exist ,start SplashActivity ", LogPath.logDir);
        // setClass replaces the DeviceLoadActivity target, so SplashActivity is the one started.
        Intent splashIntent = new Intent(getContext(), DeviceLoadActivity.class);
        splashIntent.setClass(DesktopInitView.this, SplashActivity.class);
        startActivity(splashIntent);
        finishDelayed();
    }

    private void openSplashPageNotExist() {
        LogUtil.debugAndSave("startDeviceHomePage not exist ,start SplashActivity ", LogPath.logDir);
        Intent splashIntent = new Intent(getContext(), DeviceLoadActivity.class);
        splashIntent.setClass(DesktopInitView.this, SplashActivity.class);
        startActivity(splashIntent);
        finishDelayed();
    }

    private void finishDelayed() {
        // This activity is finished 200 ms after the next one has been started.
        ThreadUtil.runOnMainThreadDelayed(this::finish, 200);
    }
}
