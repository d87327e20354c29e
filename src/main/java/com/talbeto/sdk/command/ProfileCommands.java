/*
 * Builds device-settings packets for function code 0x05 covering power mode, location, user
 * profile and account. setPowerMode overrides buildChunk to return fixed bytes, and setLocation
 * writes into a SendOnlyProtocol's default buffer. setUserInfo and setAccount build a
 * length-prefixed byte array and pass it to a ChunkedSendProtocol through setData. In both, a null
 * or empty string becomes a zero-length field, and any other string is encoded as UTF-8.
 */
package com.talbeto.sdk.command;

import android.location.Location;
import android.text.TextUtils;

import com.talbeto.sdk.protocol.BaseProtocol;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.protocol.SendOnlyProtocol;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * description: Device settings protocols: power mode, location, user info and account
 *
 */
@SuppressWarnings("all")
public class ProfileCommands {

    private static final byte FUNC_CODE = 0x05;

    private static final byte CMD_SETTING_POWER = 0x02;

    private static final byte CMD_SETTING_LOCATION = 0x05;

    private static final byte CMD_SETTING_PROFILE = 0x03;

    private static final byte CMD_SETTING_ACCOUNT = 0x01;

    /**
     * Set the power mode
     *
     * @param value mode value
     */
    public static Packet2<Void> setPowerMode(final byte value) {
        return new BaseProtocol.BufferedResponseProtocol<Void>(FUNC_CODE, CMD_SETTING_POWER) {
            @Override
            public byte[] buildChunk(int mtu, byte funcCode, byte cmdCode) {
                // Every chunk is the same three bytes whatever the mtu: function code, command
                // code, mode.
                return new byte[]{funcCode, cmdCode, value};
            }
        };
    }

    /**
     * Send location
     *
     * @param location Location information
     * @param readType type byte
     */
    public static Packet2<Void> setLocation(Location location, int readType) {
        SendOnlyProtocol protocol = new SendOnlyProtocol(FUNC_CODE, CMD_SETTING_LOCATION);
        ByteBuffer buffer = protocol.getDefaultBuffer();
        // The order is set on the protocol's own buffer, so both doubles and anything written to
        // it later go out little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        //Type
        buffer.put((byte) (readType & 0xFF));
        //Longitude
        buffer.putDouble(location.getLongitude());
        //Latitude
        buffer.putDouble(location.getLatitude());
        // A closing zero byte ends the payload: type, two eight-byte doubles and this byte, 18
        // bytes in all.
        buffer.put((byte) 0);
        return protocol;
    }

    /**
     * Set user information
     *
     * @param name   User name
     * @param sex    Gender
     * @param height Height
     * @param weight Weight
     */
    public static Packet2<Void> setUserInfo(String name, String sex, String height, int weight) {
        BaseProtocol.ChunkedSendProtocol protocol = new BaseProtocol.ChunkedSendProtocol(FUNC_CODE, CMD_SETTING_PROFILE);
        byte[] nameData;
        byte[] sexData;
        byte[] heightData;
        if (TextUtils.isEmpty(name)) {
            nameData = new byte[0];
        } else {
            nameData = name.getBytes(StandardCharsets.UTF_8);
        }
        if (TextUtils.isEmpty(sex)) {
            sexData = new byte[0];
        } else {
            sexData = sex.getBytes(StandardCharsets.UTF_8);
        }
        if (TextUtils.isEmpty(height)) {
            heightData = new byte[0];
        } else {
            heightData = height.getBytes(StandardCharsets.UTF_8);
        }
        // All three lengths come before the strings, but in height, sex, name order while the
        // strings follow in name, sex, height order. For example, weight 65, height "170", sex "M"
        // and name "Al" give 41 03 01 02 'A' 'l' 'M' '1' '7' '0'. Weight and each length keep only
        // their low 8 bits.
        ByteBuffer buffer = ByteBuffer.allocate(nameData.length + sexData.length + heightData.length + 4);
        buffer.put((byte) weight);
        buffer.put((byte) heightData.length);
        buffer.put((byte) sexData.length);
        buffer.put((byte) nameData.length);
        if (nameData.length > 0) {
            buffer.put(nameData);
        }
        if (sexData.length > 0) {
            buffer.put(sexData);
        }
        if (heightData.length > 0) {
            buffer.put(heightData);
        }
        protocol.setData(buffer.array());
        return protocol;
    }

    /**
     * Set account information
     *
     * @param nickname  Nickname
     * @param signature Signature
     */
    public static Packet2<Void> setAccount(String nickname, String signature, boolean encrypt) {
        BaseProtocol.ChunkedSendProtocol protocol = new BaseProtocol.ChunkedSendProtocol(FUNC_CODE, CMD_SETTING_ACCOUNT);
        byte[] nicknameData;
        byte[] signatureData;
        if (TextUtils.isEmpty(nickname)) {
            nicknameData = new byte[0];
        } else {
            // Truncation happens before UTF-8 encoding, and any encryption after it. The length
            // byte written below therefore counts the bytes actually sent.
            nickname = ByteUtils2.truncate(nickname, 64);
            nicknameData = nickname.getBytes(StandardCharsets.UTF_8);
            if (encrypt) {
                nicknameData = ByteUtils2.encrypt(nicknameData);
            }
        }
        if (TextUtils.isEmpty(signature)) {
            signatureData = new byte[0];
        } else {
            signature = ByteUtils2.truncate(signature, 64);
            signatureData = signature.getBytes(StandardCharsets.UTF_8);
            if (encrypt) {
                signatureData = ByteUtils2.encrypt(signatureData);
            }
        }

        // The layout is the nickname length, the signature length, then the nickname and signature
        // bytes. Each length is a single byte.
        ByteBuffer buffer = ByteBuffer.allocate(nicknameData.length + signatureData.length + 2);
        buffer.put((byte) nicknameData.length);
        buffer.put((byte) signatureData.length);
        if (nicknameData.length > 0) {
            buffer.put(nicknameData);
        }
        if (signatureData.length > 0) {
            buffer.put(signatureData);
        }
        protocol.setData(buffer.array());
        return protocol;
    }
}
