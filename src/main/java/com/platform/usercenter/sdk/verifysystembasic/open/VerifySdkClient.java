package com.platform.usercenter.sdk.verifysystembasic.open;

/**
 * The verify SDK client of this process. Nothing in the app sets one up, so get() gives null and
 * the agents take their default route.
 */
public class VerifySdkClient {

    private static volatile VerifySdkClient sClient;

    private final VerifySdkConfig verifySdkConfig;

    private VerifySdkClient(VerifySdkConfig config) {
        this.verifySdkConfig = config;
    }

    public static VerifySdkClient get() {
        return sClient;
    }

    public VerifySdkConfig getVerifySdkConfig() {
        return verifySdkConfig;
    }
}
