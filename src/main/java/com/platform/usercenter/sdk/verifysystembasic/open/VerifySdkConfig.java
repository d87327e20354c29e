package com.platform.usercenter.sdk.verifysystembasic.open;

/** How the verify SDK was set up; isOpen keeps verification inside this app's SDK. */
public class VerifySdkConfig {

    private final boolean isOpen;

    public VerifySdkConfig(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
