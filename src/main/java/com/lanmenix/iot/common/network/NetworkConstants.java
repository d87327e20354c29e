package com.lanmenix.iot.common.network;

/**
 * These fields are mutable globals. configure overwrites the five service hosts, and all hosts
 * when the SERVER_URL_PROPERTY setting is given.
 */
public class NetworkConstants {

    public static String             healthUrl = "";
    public static String             userUrl   = "";
    public static String             region    = "";
    public static       String       wikiUrl   = "https://iot-wiki.example/";
    public static       String       weightUrl = "";
    public static       String       otaUrl    = "";
    public static       String       logUrl    = "";
    public static       String       webBaseUrl = "https://iot-web.example/";

    /**
     * Setting (a system property) that points every host at one server, such as a stand-in on this
     * machine: "http://127.0.0.1:8080/". Each host keeps its own path there: health/, user/, ota/,
     * logser/, weight/, wiki/ and web/.
     */
    public static final String SERVER_URL_PROPERTY = "link.server.url";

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
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server != null && !server.isEmpty()) {
            String base = server.endsWith("/") ? server : server + "/";
            healthUrl = base + "health/";
            weightUrl = base + "weight/";
            userUrl = base + "user/";
            otaUrl = base + "ota/";
            logUrl = base + "logser/";
            wikiUrl = base + "wiki/";
            webBaseUrl = base + "web/";
        }
    }
}
