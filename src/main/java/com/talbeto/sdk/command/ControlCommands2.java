/*
 * Builds the control requests for reboot, power-off and factory reset under command byte 0xF0,
 * each with its own sub-code and a Void result.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.protocol.BaseProtocol;

public class ControlCommands2 {

    /**
     * 重启
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> reboot() {
        return new BaseProtocol.BufferedResponseProtocol<>((byte) 0xF0, (byte) 0x1, 1);
    }

    /**
     * 关机
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> shutdown() {
        // Built with the two-argument constructor, unlike the reboot and factory-reset requests.
        return new BaseProtocol.BufferedResponseProtocol<>((byte) 0xF0, (byte) 0x4);
    }

    /**
     * 出厂设置
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> factoryReset() {
        return new BaseProtocol.BufferedResponseProtocol<>((byte) 0xF0, (byte) 0x3, 1);
    }

}
