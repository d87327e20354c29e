// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.bean.InfraredSubDevBean;
import com.tuya.smart.sdk.api.ITuyaGateway;

import java.util.ArrayList;

public interface ITuyaInfraredGateway extends ITuyaGateway {
    void getGatewaySubDevListInfraredInfo(ITuyaResultCallback<ArrayList<InfraredSubDevBean>> callback);
}
