/*
 * Forwards OTA calls to the manager held by a DeviceSession, fetching it from the session on every
 * call rather than caching it.
 */
package com.talbeto.sdk;

public class TGOTAManagerProxy implements TGOTAManager {

    private final DeviceSession mClient;

    public TGOTAManagerProxy(DeviceSession mClient) {
        this.mClient = mClient;
    }

    @Override
    public void setCallback(OTACallback callback) {
        mClient.getOtaManager().setCallback(callback);
    }

    @Override
    public void start(String filePath, boolean isForceOta) {
        mClient.getOtaManager().start(filePath, isForceOta);
    }
}
