package com.lanmenix.aiot.activity.wifi.list;

import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.wifi.WifiAdmin;

public class WifiListPresenter extends BasePresenter<IWifiListView> {

    /**
     * Scan results arrive on the listener. The view must still be attached when this is called.
     */
    public void getWifiList(WifiAdmin.OnGetWifiListListener listener) {
        // 扫描Wi-Fi列表
        WifiAdmin.getWifiList(getView().getContext(), listener);
    }
}
