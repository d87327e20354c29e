// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

import java.util.List;

/** A set-top-box remote made of learned keys. */
public class AddInfraredStudySpBean {
    private String devId;
    private String productId;
    private List<InfraredStudyCodeBean> keyCodeList;

    public String getDevId() {
        return devId;
    }

    public String getProductId() {
        return productId;
    }

    public List<InfraredStudyCodeBean> getKeyCodeList() {
        return keyCodeList;
    }
}
