package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Intent action and device-form facts of the verify SDK. */
public final class ConstantProvider {

    private static final String VERIFY_ACTION = "com.usercenter.action.activity.verify_system";

    private ConstantProvider() {
    }

    public static String getVerifyActionStr() {
        return VERIFY_ACTION;
    }

    /** A phone screen: the smallest width is under 600 dp. */
    public static boolean isMobilePhone() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** This build knows no foldable device. */
    public static boolean isFoldPhone() {
        return false;
    }

    public static boolean isScreenFold() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.smallestScreenWidthDp < 600;
    }
}
