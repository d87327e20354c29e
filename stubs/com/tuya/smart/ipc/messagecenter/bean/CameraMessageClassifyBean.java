// Stand-in for the Tuya camera SDK (not served by any registry): no device cloud is reachable from this build.
package com.tuya.smart.ipc.messagecenter.bean;

/** One message category with its description. */
public class CameraMessageClassifyBean {
    private String describe;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
