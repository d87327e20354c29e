package com.calrovia.ble.enums;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.stack.ProtocolMessage;
import com.calrovia.ble.protocol.stack.ProtocolWorkflow;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.pair.FatScalePairWorker;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/** Scale protocol, told by the GATT services a scale offers; each gives the step queues its workers run. */
public enum ProtocolType {
    UNKNOWN, A6;

    /** A6 when the services hold the A6 data service. */
    public static ProtocolType getProtocolTypeByServices(List<UUID> services) {
        if (services != null && services.contains(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6)) {
            return A6;
        }
        return UNKNOWN;
    }

    /** The protocol named (any case) in a device record; UNKNOWN for anything else. */
    public static ProtocolType getProtocolByName(String name) {
        for (ProtocolType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /** Sync handshake: connect, device info and feature, notifications, auth, init, start measuring, then wait. */
    public Queue<ProtocolMessage> getDataSyncProtocolStack() {
        if (this != A6) {
            return null;
        }
        return stack(ProtocolWorkflow.CONNECT_DEVICE, ProtocolWorkflow.READ_DEVICE_INFO, ProtocolWorkflow.READ_FEATURE_INFO,
                ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, ProtocolWorkflow.RECEIVE_AUTH, ProtocolWorkflow.WRITE_AUTH_RESPONSE,
                ProtocolWorkflow.RECEIVE_INIT, ProtocolWorkflow.WRITE_INIT_RESPONSE, ProtocolWorkflow.START_MEASURE_DATA,
                ProtocolWorkflow.WAITING_TO_RECEIVE_DATA);
    }

    /**
     * Bind: connect, device info and feature, notifications, auth, the app's device id and registration, the
     * user's confirmation and bind notice, the result, then disconnect.
     */
    public Queue<ProtocolMessage> getPairingProtocolStack(LsDeviceInfo deviceInfo) {
        if (this != A6) {
            return null;
        }
        return stack(ProtocolWorkflow.CONNECT_DEVICE, ProtocolWorkflow.READ_DEVICE_INFO, ProtocolWorkflow.READ_FEATURE_INFO,
                ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, ProtocolWorkflow.RECEIVE_AUTH, ProtocolWorkflow.WRITE_AUTH_RESPONSE,
                ProtocolWorkflow.REQUEST_DEVICE_ID, ProtocolWorkflow.WRITE_REGISTER, ProtocolWorkflow.RECEIVE_REGISTER_RESULT,
                ProtocolWorkflow.REQUEST_BIND_STATE, ProtocolWorkflow.WRITE_BIND_NOTICE, ProtocolWorkflow.RECEIVE_BIND_RESULT,
                ProtocolWorkflow.WRITE_DISCONNECT);
    }

    /** Unbind: as bind up to auth, then the user's confirmation, the unbind notice, the result, disconnect. */
    public Queue<ProtocolMessage> getUnPairingProtocolStack() {
        if (this != A6) {
            return null;
        }
        return stack(ProtocolWorkflow.CONNECT_DEVICE, ProtocolWorkflow.READ_DEVICE_INFO, ProtocolWorkflow.READ_FEATURE_INFO,
                ProtocolWorkflow.SET_INDICATE_FOR_CHARACTERISTICS, ProtocolWorkflow.RECEIVE_AUTH, ProtocolWorkflow.WRITE_AUTH_RESPONSE,
                ProtocolWorkflow.REQUEST_UNBIND_STATE, ProtocolWorkflow.WRITE_UNBIND_NOTICE, ProtocolWorkflow.RECEIVE_UNBIND_RESULT,
                ProtocolWorkflow.WRITE_DISCONNECT);
    }

    /** The pair worker of this protocol for the scale. */
    public IBaseDeviceWorker createPairWorker(Context context, LsDeviceInfo deviceInfo) {
        return new FatScalePairWorker(deviceInfo.getMacAddress(), deviceInfo, context);
    }

    /** Pushes go to an A6 scale over its data service once any service is enabled; UNKNOWN allows none. */
    public boolean checkPushPermission(GattServiceType enabled, PacketProfile pushType) {
        return this == A6 && enabled != null && pushType != null && pushType != PacketProfile.UNKNOWN
                && pushType != PacketProfile.EXCEPTION;
    }

    private static Queue<ProtocolMessage> stack(ProtocolWorkflow... steps) {
        Queue<ProtocolMessage> queue = new LinkedList<>();
        for (ProtocolWorkflow step : steps) {
            queue.add(new ProtocolMessage(step, null));
        }
        return queue;
    }
}
