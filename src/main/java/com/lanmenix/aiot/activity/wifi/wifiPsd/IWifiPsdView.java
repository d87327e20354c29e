/*
 * View callbacks the Wi-Fi password screen's presenter uses to report config and bind errors,
 * restart scanning, hand over a config device and supply phone models.
 */
package com.lanmenix.aiot.activity.wifi.wifiPsd;

import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.mvp.IBaseView;

import java.util.List;

public interface IWifiPsdView extends IBaseView {
    
    void showWifiConfig(boolean isChangeWifi, AccessPoint mAccessPoint);
    
    void showBindError(int code, String msg);
    
    void restartScan();
    
    void showConfigDevice(AIotConfigDevice configDevice);

    void setPhoneModels(List<PhoneModelBean> models);
}
