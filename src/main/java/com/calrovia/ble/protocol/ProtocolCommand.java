package com.calrovia.ble.protocol;

import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.tools.DataUtils;

import java.io.ByteArrayOutputStream;

/**
 * Payloads the app writes to an A6 scale, before framing (A6ProtocolParser.generateResponsePackage): a 2-byte
 * command (this project's numbering: the answer to a scale request is the request's command + 1, see
 * PacketProfile) then its fields, big-endian.
 */
public class ProtocolCommand {
    public static final int CMD_REGISTER = 0x0001;
    public static final int CMD_AUTH_RESPONSE = 0x0008;
    public static final int CMD_INIT_RESPONSE = 0x000A;
    public static final int CMD_BIND_NOTICE = 0x000F;
    public static final int CMD_UNBIND_NOTICE = 0x0011;
    public static final int CMD_START_MEASURE = 0x4801;

    /** The scale's user slot for a user number; numbers outside the slots are the guest. */
    public static BindUserState getUserNumberByUserNo(int userNo) {
        for (BindUserState state : BindUserState.values()) {
            if (state.getCommand() == userNo) {
                return state;
            }
        }
        return BindUserState.GUEST;
    }

    /** Auth answer: accepted flag, the 6-byte verification code the scale sent, and the link mode (0 sync, 1/2 pairing). */
    public static byte[] getAuthResponseForA6Command(boolean accepted, String verificationCode, int mode) {
        ByteArrayOutputStream out = command(CMD_AUTH_RESPONSE);
        out.write(accepted ? 1 : 0);
        byte[] code = DataUtils.hexStringToBytes(DataUtils.formatWithZero(verificationCode == null ? "" : verificationCode, 12));
        out.write(code, 0, code.length);
        out.write(mode);
        return out.toByteArray();
    }

    /**
     * Init answer: a flag byte with the bits of parseWeightInitForA6 (0 MTU, 3 UTC, 4 time zone, 5 time stamp) for
     * each field that is set, then those fields in bit order.
     */
    public static byte[] getInitResponseForA6Command(WeightInitForA6 init) {
        int flags = 0;
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        if (init.isMtu()) {
            flags |= 0x01;
            fields.write(init.getMtu());
        }
        if (init.isSettingUtc()) {
            flags |= 0x08;
            byte[] utc = DataUtils.long2FourBytes(init.getUtc() & 0xFFFFFFFFL);
            fields.write(utc, 0, utc.length);
        }
        if (init.isSettingTimeZone()) {
            flags |= 0x10;
            fields.write(init.getTimeZone());
        }
        if (init.isSettingTimeStamp()) {
            flags |= 0x20;
            int[] stamp = init.getTimeStamp();
            fields.write(stamp[0] >> 8);
            fields.write(stamp[0]);
            for (int i = 1; i < stamp.length; i++) {
                fields.write(stamp[i]);
            }
        }
        ByteArrayOutputStream out = command(CMD_INIT_RESPONSE);
        out.write(flags);
        byte[] body = fields.toByteArray();
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** Start measuring for a user slot; guest measurements are allowed or not. */
    public static byte[] getStartMeasureForA6Command(int userNumber, boolean allowGuest) {
        ByteArrayOutputStream out = command(CMD_START_MEASURE);
        out.write(userNumber);
        out.write(allowGuest ? 1 : 0);
        return out.toByteArray();
    }

    /** Device id (12 hex digits) registered for the scale, with the registration result. */
    public static byte[] getDeviceRegisteCommand(String deviceId, DeviceRegisterState state) {
        ByteArrayOutputStream out = command(CMD_REGISTER);
        out.write(state == null ? 0 : state.ordinal());
        byte[] id = DataUtils.hexStringToBytes(DataUtils.formatWithZero(deviceId == null ? "" : deviceId, 12));
        out.write(id, 0, id.length);
        return out.toByteArray();
    }

    /** Bind notice: whether pairing was confirmed and the user slot given to the user. */
    public static byte[] getBindNoticeForA6(PairedConfirmState state, Integer userNumber) {
        ByteArrayOutputStream out = command(CMD_BIND_NOTICE);
        out.write(state == PairedConfirmState.PAIRING_SUCCESS ? 1 : 0);
        out.write(userNumber == null ? 0 : userNumber);
        return out.toByteArray();
    }

    /** Unbind notice for a user slot. */
    public static byte[] getUnbindNoticeForA6(BindUserState user) {
        ByteArrayOutputStream out = command(CMD_UNBIND_NOTICE);
        out.write(user.getCommand());
        return out.toByteArray();
    }

    private static ByteArrayOutputStream command(int command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command >> 8);
        out.write(command);
        return out;
    }
}
