// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.bean.AddInfraredStudySpBean;
import com.tuya.smart.optimus.infrared.bean.IPTVBBrandBean;
import com.tuya.smart.optimus.infrared.bean.ServiceProviderBean;

import java.util.ArrayList;
import java.util.Map;

public interface ITuyaInfraredAddSetTopBoxManager extends ITuyaInfraredAddDeviceManager {
    void getInfraredIPTVBBrandsList(String countryCode, int spId, ITuyaResultCallback<ArrayList<IPTVBBrandBean>> callback);

    void getInfraredSpIPTVIndexList(int brandId, int spId, ITuyaResultCallback<ArrayList<Integer>> callback);

    void getInfraredSpIndexList(int cityId, int spId, ITuyaResultCallback<ArrayList<Integer>> callback);

    void getInfraredSpList(int cityId, ITuyaResultCallback<ArrayList<ServiceProviderBean>> callback);

    void addInfraredStudySP(AddInfraredStudySpBean addInfraredStudySpBean, ITuyaResultCallback<String> callback);

    void getCityInfo(String brandType, ITuyaResultCallback<Map<String, Object>> callback);

    void getProvinceInfo(String brandType, ITuyaResultCallback<String> callback);
}
