/*
 * Mutable holder that pairs an action code with a unique id for an ear-scan request. valueOf
 * builds one in a single call.
 */
package com.lanmenix.iot.headset.contract.data.config;

public class EarScanConfig extends BaseConfigData{
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    int uniqueId;

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Sets both fields on a fresh instance. No value is checked, so any int is kept as given.
     */
    public static EarScanConfig valueOf(int action,int uniqueId){
        EarScanConfig data=new EarScanConfig();
        data.setAction(action);
        data.setUniqueId(uniqueId);
        return data;
    }



}
