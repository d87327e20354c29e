/*
 * Holds an array of sport-mode entries, each pairing an index with a type code, and prints the
 * whole array through toString for logging.
 */
package com.cylalia.ble.protocol.model;

import java.util.Arrays;

public class SportModeSort {
    /**
     * May be null; Arrays.toString then prints "null" instead of failing.
     */
    public SportModeSortItem[] items;

    @Override
    public String toString() {
        return "SportModeSort{" +
                "items=" + Arrays.toString(items) +
                '}';
    }

    public static class SportModeSortItem {
        public int index;
        public int type;

        @Override
        public String toString() {
            return "SportModeSortItem{" +
                    "index=" + index +
                    ", type=" + type +
                    '}';
        }
    }
}
