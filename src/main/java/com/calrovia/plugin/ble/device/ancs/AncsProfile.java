package com.calrovia.plugin.ble.device.ancs;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared framing helpers of the ANCS notification packets: the checksum and the cutting of data
 * into packet-sized pieces.
 */
public abstract class AncsProfile {

    /** The sum of the bytes, each taken unsigned. */
    protected int checkSumBytes(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum;
    }

    /** Cuts the data into pieces of at most size bytes; the last one may be shorter. */
    protected List<byte[]> toByteArrays(byte[] data, int size) {
        List<byte[]> pieces = new ArrayList<>();
        for (int from = 0; from < data.length; from += size) {
            byte[] piece = new byte[Math.min(size, data.length - from)];
            System.arraycopy(data, from, piece, 0, piece.length);
            pieces.add(piece);
        }
        return pieces;
    }
}
