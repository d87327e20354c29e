package com.lanmenix.iot.headset.tl.protocol.commands;

import java.util.ArrayList;
import java.util.List;

/**
 * Noise-control modes the device reports. Each mode is a kind (1 noise level, 2 the noise-control
 * cycle, 4 another level set) and a level bit field. The list form starts with a count byte and
 * is followed by one kind byte and one level byte per mode; getKind and getLevelBits give the
 * first mode.
 */
public class NoiseReductionInfo {
    private final List<int[]> modes = new ArrayList<>();

    /** A single mode; count is 1 for the two-byte notification. */
    public NoiseReductionInfo(int count, int kind, int levelBits) {
        modes.add(new int[]{kind & 0xFF, levelBits & 0xFF});
    }

    /** Reads the count at startIndex, then the kind and level of each mode that fits. */
    public NoiseReductionInfo(int startIndex, byte[] data) {
        int count = data[startIndex] & 0xFF;
        int index = startIndex + 1;
        for (int i = 0; i < count && index + 1 < data.length; i++, index += 2) {
            modes.add(new int[]{data[index] & 0xFF, data[index + 1] & 0xFF});
        }
    }

    public int getKind() {
        return modes.isEmpty() ? 0 : modes.get(0)[0];
    }

    public int getLevelBits() {
        return modes.isEmpty() ? 0 : modes.get(0)[1];
    }

    public int getCount() {
        return modes.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NoiseReductionInfo{");
        for (int[] mode : modes) {
            sb.append(" kind=").append(mode[0]).append(" level=").append(mode[1]);
        }
        return sb.append(" }").toString();
    }
}
