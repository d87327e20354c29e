package com.ralvalia.common.ble.stack;

/**
 * The stream cipher of the RC4 characteristic and of the bind and login handshake (RC4), and the
 * mixing of the device MAC with the product key into a handshake key.
 */
public final class BleCipher {
    private BleCipher() {
    }

    /** RC4 of data under key; the same call decrypts. */
    public static byte[] encrypt(byte[] key, byte[] data) {
        if (key == null || key.length == 0 || data == null) {
            return data;
        }
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int swap = state[i];
            state[i] = state[j];
            state[j] = swap;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + state[i]) & 0xFF;
            int swap = state[i];
            state[i] = state[j];
            state[j] = swap;
            out[k] = (byte) (data[k] ^ state[(state[i] + state[j]) & 0xFF]);
        }
        return out;
    }

    /** First handshake key: the MAC bytes, then the product key's two low bytes. */
    public static byte[] mixA(byte[] mac, int productKey) {
        byte[] key = new byte[mac.length + 2];
        System.arraycopy(mac, 0, key, 0, mac.length);
        key[mac.length] = (byte) productKey;
        key[mac.length + 1] = (byte) (productKey >> 8);
        return key;
    }

    /** Second handshake key: the product key's two low bytes, then the MAC bytes. */
    public static byte[] mixB(byte[] mac, int productKey) {
        byte[] key = new byte[mac.length + 2];
        key[0] = (byte) productKey;
        key[1] = (byte) (productKey >> 8);
        System.arraycopy(mac, 0, key, 2, mac.length);
        return key;
    }
}
