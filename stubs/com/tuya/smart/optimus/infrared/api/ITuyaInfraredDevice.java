// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.bean.InfraredLearnedBean;
import com.tuya.smart.optimus.infrared.bean.InfraredStudyCodeBean;
import com.tuya.smart.optimus.infrared.bean.InfraredSubDevBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;

/** A remote (infrared sub-device): its codes go out through data point 201 of the device. */
public interface ITuyaInfraredDevice extends ITuyaDevice {
    void getInfraredInfo(ITuyaResultCallback<InfraredSubDevBean> resultCallback);

    void getStudyInfraredInfo(ITuyaResultCallback<ArrayList<InfraredLearnedBean>> callback);

    void startStudy(IResultCallback callback);

    void exitStudy(IResultCallback callback);

    void updateStudyPulseInfo(InfraredStudyCodeBean codeBean, IResultCallback callback);

    void removeStudyPulseInfo(int controlId, IResultCallback callback);

    void publishInfraredCode(List<String> codeList, String dataType, boolean isCompress, IResultCallback callback);

    String changeInfraredCodeDpString(List<String> codeList, String dataType, boolean isCompress);

    void reportDeviceDps(String dps, IResultCallback callback);
}
