/*
 * Firmware callback payload reporting either an update outcome or an available version; the two
 * constants name those kinds.
 */
package com.lanmenix.iot.headset.contract.data.callback;

public class FirmwareVersionData extends BaseCallbackData {
    //升级失败或成功
    public static final int TYPE_UPDATE_STATUS = 1;
    //可用固件版本
    public static final int TYPE_VERSION = 2;
    //是否升级失败
    private boolean isUpdateFail;
    //固件版本
    private String version;

    /**
     * Returns false until setUpdateFail(true) is called, since the field defaults to false.
     */
    public boolean isUpdateFail() {
        return isUpdateFail;
    }

    public void setUpdateFail(boolean updateFail) {
        isUpdateFail = updateFail;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
