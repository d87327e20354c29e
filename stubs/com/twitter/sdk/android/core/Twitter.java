// Stand-in for the tweet SDK's entry (the SDK is not served by a registry): keeps the last configuration.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.logger != null && twitterConfig.debug) {
            twitterConfig.logger.log(android.util.Log.DEBUG, "initialized");
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
