// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.bean.AddInfraredStudyBean;
import com.tuya.smart.optimus.infrared.bean.BrandBean;
import com.tuya.smart.optimus.infrared.bean.InfraredIndexBean;

import java.util.List;

public interface ITuyaInfraredAddNormalDeviceManager extends ITuyaInfraredAddDeviceManager {
    void addInfraredStudy(AddInfraredStudyBean addInfraredStudyBean, ITuyaResultCallback<String> resultCallback);

    void getInfraredBrandsList(String countryCode, int devTypeId, String stid, ITuyaResultCallback<List<BrandBean>> callback);

    void getInfraredIndexList(String countryCode, int brandId, int devTypeId, ITuyaResultCallback<List<InfraredIndexBean>> callback);
}
