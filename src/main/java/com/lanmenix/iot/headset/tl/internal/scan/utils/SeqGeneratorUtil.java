package com.lanmenix.iot.headset.tl.internal.scan.utils;

/**
 * Process-wide sequence numbers for outgoing link packets, 0 to 255 and round again.
 */
public final class SeqGeneratorUtil {
    private static final SeqGeneratorUtil INSTANCE = new SeqGeneratorUtil();
    private int seq = -1;

    private SeqGeneratorUtil() {
    }

    public static SeqGeneratorUtil getInstance() {
        return INSTANCE;
    }

    public synchronized int nextSeq() {
        seq = (seq + 1) & 0xFF;
        return seq;
    }
}
