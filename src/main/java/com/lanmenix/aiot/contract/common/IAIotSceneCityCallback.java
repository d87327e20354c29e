/*
 * Callback for scene-city results: a key/value update and a change of the numeric city ID.
 */
package com.lanmenix.aiot.contract.common;

public interface IAIotSceneCityCallback {
    void onSceneCityUpdated(String key, String value);
    void onSceneCityIdChanged(long id);
}
