package com.lanmenix.iot.common.network;

/**
 * These fields are mutable globals. configure overwrites all of them except wikiUrl.
 */
public class NetworkConstants {

    public static String             healthUrl = "";
    public static String             userUrl   = "";
    public static String             region    = "";
    public static       String       wikiUrl   = "https://iot-wiki.example/";
    public static       String       weightUrl = "";
    public static       String       otaUrl    = "";
    public static       String       logUrl    = "";

    static {
        // env 3 matches no case and takes the default branch.
        configure("sg", 3);
    }

    /**
     * env 1 and any unlisted value share the same hosts, while 2, 4 and 5 set every URL to "".
     * NetworkHelper.refreshConfig must run afterwards for region and domainMap to see the change.
     */
    public static void configure(String inRegion, int env) {
        region = inRegion;
        switch (env) {
            case 1:
                healthUrl = "https://iot-cn-health.example/";
                weightUrl = "https://iot-cn-weight.example/";
                userUrl = "https://iot-cn-user.example/";
                otaUrl = "https://iot-cn-ota.example/";
                logUrl = "https://iot-cn-logser.example/";
                break;
            case 2:
                healthUrl = "";
                weightUrl = "";
                userUrl = "";
                otaUrl = "";
                logUrl = "";
                break;
            case 4:
                healthUrl = "";
                weightUrl = "";
                userUrl = "";
                otaUrl = "";
                logUrl = "";
                break;
            case 5:
                healthUrl = "";
                weightUrl = "";
                userUrl = "";
                otaUrl = "";
                logUrl = "";
                break;
            default:
                healthUrl = "https://iot-cn-health.example/";
                weightUrl = "https://iot-cn-weight.example/";
                userUrl = "https://iot-cn-user.example/";
                otaUrl = "https://iot-cn-ota.example/";
                logUrl = "https://iot-cn-logser.example/";
                break;
        }
    }
}
