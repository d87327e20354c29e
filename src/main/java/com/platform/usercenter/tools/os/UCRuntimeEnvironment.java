package com.platform.usercenter.tools.os;

/**
 * Facts about the build the account module runs in. The host sets them at start
 * (AccountInitializer sets sIsExp); until then they keep these defaults.
 */
public final class UCRuntimeEnvironment {

    /** An export (outside mainland) build. */
    public static boolean sIsExp;
    /** Brand flags of the system the app runs on. */
    public static boolean isOrange;
    public static boolean isRed;
    /** The system ROM's version code; 0 when unknown. */
    public static int mRomVersionCode;

    private UCRuntimeEnvironment() {
    }
}
