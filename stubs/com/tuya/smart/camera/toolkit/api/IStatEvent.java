// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.toolkit.api;

import java.util.Map;

/** Statistics events of the camera SDK. */
public interface IStatEvent {
    void sendAPMLog(String eventId, String value);

    void sendAPMLog(String eventId, Map map);

    void sendCameraLog(String eventId, Map<String, Object> maps);

    void sendConnectFullLinkLog(String eventName, String traceType, Object traceId, String step, String sessionTraceId);

    void sendFullLinkLog(String eventName, String traceType, Object traceId, String jsonPublic, String jsonPrivate, long sourceId);

    void sendFullLinkStartLog(String devId, Object traceId);

    void sendIPCExtraDataLog(Map<String, Object> maps);

    void sendIPCSDKVisionLog(String vision);

    void sendLog(String eventId);

    void sendNativeLog(String nativeLog);

    void uploadCameraLog(int errCode, String fun);

    String getClientTraceId(String devId);

    String getConnectTraceId(String devId);
}
