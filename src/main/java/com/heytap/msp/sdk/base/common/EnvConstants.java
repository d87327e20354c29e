/*
 * Process-wide mutable environment setting; defaults to 0 until something assigns it.
 */
package com.heytap.msp.sdk.base.common;

public class EnvConstants {
    /**
     * 当前集成环境项
     */
    public static int environment;
}
