/*
 * Has no members; the private constructor blocks instantiation from outside the class.
 */
package com.rm.base.util;

public class MoneyUtils {
    private MoneyUtils() {
    }
}
