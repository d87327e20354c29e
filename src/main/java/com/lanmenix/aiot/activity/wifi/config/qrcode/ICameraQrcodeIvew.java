/*
 * View callbacks the presenter uses: show QR content, report a bound device, and forward failure
 * events with their code and text.
 */
package com.lanmenix.aiot.activity.wifi.config.qrcode;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.mvp.IBaseView;

public interface ICameraQrcodeIvew extends IBaseView {
    void onBindEvent(int errorCoe, String errorStr, Object... params);

    /**
     * 显示二维码
     *
     * @param result 二维码内容
     */
    void showQrCode(String result);

    void onDeviceBound(Device device);


}
