/*
 * Combines the fields of the other two ear-scan configs: an action code, a unique id and raw
 * ear-scan bytes.
 */
package com.lanmenix.iot.headset.contract.data.config;

public class EarScanProcessConfig extends BaseConfigData{
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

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
     * Keeps the array reference as passed. No copy is made and null is accepted.
     */
    public void setEarScanData(byte[] earScanData) {
        this.earScanData = earScanData;
    }

    /**
     * Parameters come in the order action, uniqueId, data, while EarScanFilterConfig.valueOf takes
     * the id first.
     */
    public static EarScanProcessConfig valueOf(int action,int uniqueId,byte[] earScanData){
        EarScanProcessConfig data=new EarScanProcessConfig();
        data.setAction(action);
        data.setEarScanData(earScanData);
        data.setUniqueId(uniqueId);
        return data;
    }



}
