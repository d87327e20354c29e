// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/** A gateway and the sub-devices whose parent it is. */
public interface ITuyaGateway {
    void publishDps(String devId, String dps, IResultCallback callback);

    void multicastDps(String devIds, String dps, IResultCallback callback);

    void broadcastDps(String dps, IResultCallback callback);

    void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback);

    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();

    void onDestroy();
}
