/*
 * Holds the user's coins balance data; showConversion is true only when conversionDisplay is 1.
 */
package com.rm.store.coins.model.entity;

public class RmUserCoinsInfoEntity {
    public String userAvailableIntegral;
    public int disabledIntegral;
    public float discountAmount;
    public long disabledTime;
    public int conversionDisplay;// 是否显示兑换比例 1:显示

    public boolean showConversion() {
        return conversionDisplay == 1;
    }
}
