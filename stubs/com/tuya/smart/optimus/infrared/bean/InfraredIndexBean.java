// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.bean;

/** One code set of a brand. */
public class InfraredIndexBean {
    private String remoteId;

    public String getRemoteId() {
        return remoteId;
    }
}
