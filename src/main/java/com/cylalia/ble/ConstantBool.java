/*
 * Supplies constant booleans, with alwaysFalse derived by negating alwaysTrue.
 */
package com.cylalia.ble;

/**
 * 总是返回true/false
 */

public class ConstantBool {

    public static boolean alwaysTrue() {
        return true;
    }

    public static boolean alwaysFalse() {
        return !alwaysTrue();
    }

}
