package com.heytap.common.clientid;

/** CRC-16 (polynomial 0x8005 reflected, initial value 0), the check part of a client id. */
public class CRC16 {

    public static int calculate(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
