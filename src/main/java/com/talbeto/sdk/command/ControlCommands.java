/*
 * Builds send-only control packets that report a three-byte header: a fixed one from bytes 3 and
 * 0, and one from byte 4 plus a caller value.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.protocol.SendOnlyProtocol;

public class ControlCommands {

    public static Packet2<Void> defaultControlCommand() {
        return new SendOnlyProtocol((byte) 3, (byte) 0) {
            @Override
            public int getHeaderSize() {
                return 3;
            }
        };
    }

    public static Packet2<Void> controlCommand(int value) {
        // Only the value's low eight bits survive the byte cast, so 300 is sent as 44.
        return new SendOnlyProtocol((byte) 4, (byte) value) {
            @Override
            public int getHeaderSize() {
                return 3;
            }
        };
    }
}
