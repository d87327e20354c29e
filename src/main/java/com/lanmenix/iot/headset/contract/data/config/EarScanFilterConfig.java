/*
 * Carries a unique id together with raw ear-scan bytes. It is built through valueOf or the
 * setters.
 */
package com.lanmenix.iot.headset.contract.data.config;

public class EarScanFilterConfig extends BaseConfigData{
    int uniqueId;
    byte[] earScanData;

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public byte[] getEarScanData() {
        return earScanData;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show through
     * getEarScanData.
     */
    public void setEarScanData(byte[] earScanData) {
        this.earScanData = earScanData;
    }

    public static EarScanFilterConfig valueOf(int uniqueId,byte[] earScanData){
        EarScanFilterConfig data=new EarScanFilterConfig();
        data.setEarScanData(earScanData);
        data.setUniqueId(uniqueId);
        return data;
    }

}
