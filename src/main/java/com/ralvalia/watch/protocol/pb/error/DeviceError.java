package com.ralvalia.watch.protocol.pb.error;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.pb.entity.PBRbpResCode;

/**
 * A failure the watch answered with: its RbpResCode is both the code and the detail code, and the
 * code's name is the message.
 */
public class DeviceError extends BleError {

    public DeviceError(int code) {
        super(code, code, describe(code));
    }

    private static String describe(int code) {
        PBRbpResCode.RbpResCode resCode = PBRbpResCode.RbpResCode.forNumber(code);
        return resCode != null ? resCode.name() : "device error " + code;
    }
}
