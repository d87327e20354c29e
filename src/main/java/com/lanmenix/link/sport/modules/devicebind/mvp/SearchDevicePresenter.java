/*
 * Drives device scanning through the shared DeviceBindPresenterCard. It registers one scan
 * listener at construction that forwards found devices and scan completion to the view while one
 * is attached. startScanDevice checks the name and the card, may tell the view to prepare, and
 * then starts the scan. destroy stops the scan and removes the listener.
 */
package com.lanmenix.link.sport.modules.devicebind.mvp;

import android.text.TextUtils;

import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.lanmenix.link.sport.modules.coolplay.mvp.GetDfuPersenter;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.DeviceBindPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;

public class SearchDevicePresenter extends GetDfuPersenter<ISearchDeviceView> {

    private DeviceBindPresenterCard deviceBindPresenterCard;

    public SearchDevicePresenter() {

        deviceBindPresenterCard = (DeviceBindPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceBindPresenterCard.class.getName());
        addScanCallback();
    }

    private void addScanCallback() {

        // Skips registration when the card lookup failed, like the other methods.
        if (deviceBindPresenterCard == null) {
            return;
        }
        deviceBindPresenterCard.setScanCallback(new DeviceBindPresenterCard.IScanCallBack() {
            @Override
            public void onFind(BleDevice bleDevice) {
                if (isAttachView()) {
                    getView().onFindBleDevice(bleDevice);
                }
            }

            @Override
            public void onFinish() {
                if (isAttachView()) {
                    getView().onScanFinish();
                }
            }
        });
    }

    public void startScanDevice(String deviceName) {
        // Uses filterTime true, isCreateOrder true and isFilterByOTA false.
        startScanDevice(deviceName, true, true, false);
    }

    public void startScanDevice(String deviceName, boolean filterTime, boolean isCreateOrder, boolean isFilterByOTA) {

        // These failure calls use getView without an isAttachView check, so a view must be
        // attached when a scan is requested.
        if (TextUtils.isEmpty(deviceName)) {
            getView().onScanFailed();
            LogUtil.d(" debug_log 扫描deviceName参数为空");
            return;
        }
        if (deviceBindPresenterCard == null) {
            getView().onScanFailed();
            LogUtil.d(" debug_log deviceBindPresenterCard为空");
            return;
        }
        // onPrepareScan fires only when isCreateOrder is true, and always before the card starts
        // scanning.
        if (isCreateOrder) {
            getView().onPrepareScan();
        }
        // Found devices and the finish event come back through the listener registered in
        // addScanCallback.
        deviceBindPresenterCard.startScan(deviceName, filterTime, isFilterByOTA);
    }

    public void stopScanDevice() {
        if (deviceBindPresenterCard == null) {
            return;
        }
        deviceBindPresenterCard.stopScan();
    }

    /**
     * Stops any running scan before removing the listener, and does nothing when the card is
     * missing.
     */
    public void destroy() {
        if (deviceBindPresenterCard == null) {
            return;
        }
        deviceBindPresenterCard.stopScan();
        deviceBindPresenterCard.removeScanCallback();
    }

    @Override
    public void updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo) {
        // Forwards the DFU download result only while a view is attached.
        if (isAttachView()) {
            getView().updateDfuSuccess(downloadFileInfo);
        }

    }

    @Override
    public void updateDfuErrorCallBack(AGException e) {
        if (isAttachView()) {
            getView().updateDfuError(e);
        }
    }
}
