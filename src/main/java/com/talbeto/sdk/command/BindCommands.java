/*
 * Builds the binding request packets for function code 0x0B. Each factory returns a
 * BufferedResponseProtocol made with that function code and a command code. The payload is either
 * written into the protocol's default buffer or produced by an overridden buildChunk. setDeviceId
 * and bindDevice also override parseResult to decode the device's reply.
 */
package com.talbeto.sdk.command;

import com.talbeto.sdk.bean.TGBindResult;
import com.talbeto.sdk.protocol.BaseProtocol;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.util.BcdUtils;
import com.talbeto.sdk.util.ByteUtils2;

/**
 * <p>
 * Description: 设备绑定相关协议
 */
@SuppressWarnings("all")
public class BindCommands {
    private static final byte FUNC_CODE = 0x0B;

    private static final byte CMD_GET_DEVICE_ID = 0x05;
    private static final byte CMD_SEND_REMOTE_UUID = 0x0C;

    private static final byte CMD_VERIFY_ENCRYPTED = 0x02;

    private static final byte CMD_BIND = 0x01;


    /**
     * 向设备发送设备Id
     */
    public static Packet2<Integer> setDeviceId(final String deviceId) {
        // The protocol is created with command code 0x05, while the payload written into its
        // buffer below begins with the byte 0x0C.
        BaseProtocol.BufferedResponseProtocol<Integer> packet = new BaseProtocol.BufferedResponseProtocol<Integer>(FUNC_CODE, CMD_GET_DEVICE_ID) {
            @Override
            protected Integer parseResult(byte[] response) {
                return parseInt(response);
            }

            protected Integer parseInt(byte[] response) {
                // The result is reply byte 2 widened as a signed byte, so 0xFF comes back as -1; a
                // reply shorter than three bytes throws ArrayIndexOutOfBoundsException.
                return (int) response[2];
            }
        };
        // ByteUtils2.parse turns the id string into bytes, which are then BCD-encoded. The payload
        // is 0x0C, then 0x01, then those encoded bytes.
        byte[] deviceIds = BcdUtils.encode(ByteUtils2.parse(deviceId));
        packet.getDefaultBuffer()
                .put(CMD_SEND_REMOTE_UUID)
                .put((byte) 0x01)
                .put(deviceIds);
        return packet;
    }

    /**
     * 向设备发送绑定请求
     *
     * @param requestCode 绑定请求数据
     */
    public static BaseProtocol.BufferedResponseProtocol<TGBindResult> bindDevice(final byte requestCode) {
        return new BaseProtocol.BufferedResponseProtocol<TGBindResult>(FUNC_CODE, CMD_BIND) {
            @Override
            public byte[] buildChunk(int mtu, byte funcCode, byte cmdCode) {
                // The same six bytes go out whatever the mtu, with requestCode last.
                return new byte[]{funcCode, cmdCode,
                        (byte) 0xF3, (byte) 0x00, (byte) 0x00,
                        requestCode};
            }

            @Override
            protected TGBindResult parseResult(byte[] response) {
                return parseBindResult(response);
            }

            protected TGBindResult parseBindResult(byte[] response) {
                TGBindResult result = new TGBindResult();
                // Byte 2 is the result and byte 3 a count. Only when the count is non-zero is byte
                // 4 read as the encryption version and the data from index 5 taken as random data,
                // with the count passed to subBytes as a signed byte.
                result.setResult(response[2]);
                if (response[3] != 0) {
                    result.setEncryptedVersion(response[4]);
                    result.setRandomData(ByteUtils2.subBytes(response, 5, response[3]));
                }
                return result;
            }
        };
    }

    /**
     * 设置是否启用（启用时发送0xAA，否则发送0x55）
     *
     * @param enable true为开启
     */
    public static BaseProtocol.BufferedResponseProtocol<Void> setEnabled(boolean enable) {
        BaseProtocol.BufferedResponseProtocol<Void> packet = new BaseProtocol.BufferedResponseProtocol<Void>(FUNC_CODE, CMD_VERIFY_ENCRYPTED);
        packet.getDefaultBuffer().put((byte) (enable ? 0xaa : 0x55));
        return packet;
    }
}
