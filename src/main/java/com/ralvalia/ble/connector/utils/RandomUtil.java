package com.ralvalia.ble.connector.utils;

import java.util.Random;

public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    /** A random int from 0 up to bound, bound excluded. */
    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
