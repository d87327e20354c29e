/*
 * Implements the statistics-event interface by writing each event only as a log line through the
 * SDK builder's logger; none of these methods send data anywhere else. Each send or upload method
 * formats its arguments into one message. Most messages go at info level under a shared stat-event
 * tag, while the connect full-link event goes at debug level under its own tag. The two trace-id
 * methods build identifiers from a fixed prefix, the device id and the current time in
 * milliseconds.
 */
package com.tuya.smart.camera.v2;

import com.tuya.smart.camera.toolkit.api.IStatEvent;

import java.util.Map;

@SuppressWarnings("unused")
public class StatEventLogger implements IStatEvent {

    @Override
    public void sendAPMLog(String eventId, String value) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + value);
    }

    @Override
    public void sendCameraLog(String eventId, Map<String, Object> maps) {
        // A null map is logged as an empty string rather than the text "null"; the same guard
        // appears in the other map-taking methods.
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "camera log, eventId: " + eventId + ", value: " + (maps == null ? "" : maps.toString()));
    }

    @Override
    public void sendConnectFullLinkLog(String eventName, String traceType, Object traceId, String step, String sessionTraceId) {
        // Only traceType, step and sessionTraceId reach the message; eventName and traceId are
        // accepted but not printed.
        CameraSdk.getBuilder().getILog().d("ConnectFullLinkLog", "trackType：" + traceType + " step :" + step + " sessionTraceId:" + sessionTraceId);
    }

    @Override
    public void sendFullLinkLog(String eventName, String traceType, Object traceId, String jsonPublic, String jsonPrivate, long sourceId) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "full link log, eventName: " + eventName + ", trackType: " + traceType + ", traceId: " + traceId + ", jsonPublic: " + jsonPublic + ", jsonPrivate: " + jsonPrivate + ", timeout: " + sourceId);
    }

    @Override
    public void sendFullLinkStartLog(String devId, Object traceId) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "full link start log, devId: " + devId + ", clientTraceId: " + traceId);
    }

    @Override
    public void sendIPCExtraDataLog(Map<String, Object> maps) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "maps: " + (maps == null ? "" : maps.toString()));
    }

    @Override
    public void sendIPCSDKVisionLog(String vision) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "IPC SDK version: " + vision);
    }

    @Override
    public void sendLog(String eventId) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "log, eventId: " + eventId);
    }

    @Override
    public void sendNativeLog(String nativeLog) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "nativeLog: " + nativeLog);
    }

    @Override
    public void uploadCameraLog(int errCode, String fun) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "upload camera log, errCode: " + errCode + ", fun: " + fun);
    }

    /**
     * Raw-Map overload of the String version above; Java picks between the two by the static type
     * of the second argument.
     */
    @Override
    public void sendAPMLog(String eventId, Map map) {
        CameraSdk.getBuilder().getILog().i("TuyaIPCSdk_StatEvent", "eventId: " + eventId + ", value: " + (map == null ? "" : map.toString()));
    }

    @Override
    public String getClientTraceId(String devId) {
        // The prefix and devId are joined with no separator: devId "abc" at millisecond 1234 gives
        // "ipc_p2p_android_sdkabc_1234", and two calls for the same device within one millisecond
        // return the same id.
        return "ipc_p2p_android_sdk" + devId + "_" + System.currentTimeMillis();
    }

    @Override
    public String getConnectTraceId(String devId) {
        // Same scheme as getClientTraceId with a longer prefix: devId "abc" at 1234 gives
        // "ipc_p2p_android_sdk_connectabc_1234".
        return "ipc_p2p_android_sdk_connect" + devId + "_" + System.currentTimeMillis();
    }
}
