/*
 * Maps the integer BusImpl.maxRetryCount to an environment name: 3 gives test, 4 product and 5
 * alpha, and any other value falls back to test.
 */
package com.lanmenix.iot.common.utils;

import com.lanmenix.iot.common.BusImpl;

public class ServerEnvUtil {

    public static String getServerEnv() {
        switch (BusImpl.maxRetryCount) {
            case 3:
                return "test";

            case 4:
                return "product";

            case 5:
                return "alpha";
        }

        return "test";
    }
}
