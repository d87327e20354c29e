// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** A brand in the IR code library. */
public class BrandBean {
    private int brandId;
    private String brandName;
    private String alias;
    private String pinyin;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getAlias() {
        return alias;
    }

    public String getPinyin() {
        return pinyin;
    }
}
