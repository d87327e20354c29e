// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.bean.AddInfraredDevBean;
import com.tuya.smart.optimus.infrared.bean.InfraredCategoryBean;
import com.tuya.smart.optimus.infrared.bean.RemoteKeyDataBean;

import java.util.ArrayList;

public interface ITuyaInfraredAddDeviceManager {
    void addInfraredRemote(AddInfraredDevBean addInfraredDevBean, ITuyaResultCallback<String> resultCallback);

    void getInfraredCategoryList(ITuyaResultCallback<ArrayList<InfraredCategoryBean>> callback);

    void getInfraredRemoteKeyDataList(String countryCode, String devId, int devTypeId, int remoteId, ITuyaResultCallback<RemoteKeyDataBean> callback);
}
