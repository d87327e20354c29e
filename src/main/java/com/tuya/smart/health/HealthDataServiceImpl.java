/*
 * Exposes the service API by forwarding each call unchanged to the static HealthDataManager
 * methods; the lifecycle hooks only defer to the superclass.
 */
package com.tuya.smart.health;

import com.tuya.smart.health.api.HealthDataService;

public class HealthDataServiceImpl extends HealthDataService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void isLocalDataDevice(String devId, LocalCallback callback) {
        HealthDataManager.isLocalDataDevice(devId, callback);
    }

    @Override
    public int getApiVersion() {
        return HealthDataManager.getApiVersion();
    }

    @Override
    public void postDataChannel(String productId, String devId) {
        HealthDataManager.postDataChannel(productId, devId);
    }

    @Override
    public void requestApi(String path, String requestData, HealthCallback callback) {
        HealthDataManager.requestApi(path, requestData, callback);
    }
}
