// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** A device category of the IR code library (5 is air conditioner). */
public class InfraredCategoryBean {
    private int devTypeId;
    private String productId;

    public int getDevTypeId() {
        return devTypeId;
    }

    public String getProductId() {
        return productId;
    }
}
