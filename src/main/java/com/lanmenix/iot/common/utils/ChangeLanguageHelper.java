/*
 * wrapContext returns the given context unchanged, and the class keeps a fixed list of the
 * language codes zh and en.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class ChangeLanguageHelper {

    private static List<String> supportedLanguages;

    static {
        supportedLanguages = Arrays.asList("zh", "en");
    }

    public static Context wrapContext(Context context) {
        return context;
    }

}
