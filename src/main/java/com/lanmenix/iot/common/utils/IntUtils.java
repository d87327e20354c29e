/*
 * Converts between List<Integer> and int[], returning null instead of an empty result when the
 * input is null or empty.
 */
package com.lanmenix.iot.common.utils;

import java.util.ArrayList;
import java.util.List;

public class IntUtils {

    /**
     * List<Integer>到int[]的转化
     *
     * @param data 输入的List<Integer>
     * @return int[]
     */
    public static int[] toIntArray(List<Integer> data) {
        if (data != null && data.size() != 0) {
            int[] result = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                // A null element fails on unboxing with NullPointerException.
                result[i] = data.get(i);
            }
            return result;
        }
        return null;
    }

    /**
     * int[]到ArrayList<Integer>的转化
     *
     * @param invoke 输入的int[]
     * @return ArrayList<Integer>
     */
    public static ArrayList<Integer> toIntegerList(int[] invoke) {
        // For example {3, 5} becomes [3, 5], while an empty array gives null.
        if (invoke != null && invoke.length != 0) {
            ArrayList<Integer> invokeList = new ArrayList<>();
            for (int value : invoke) {
                invokeList.add(value);
            }
            return invokeList;
        }
        return null;
    }

}
