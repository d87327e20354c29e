/*
 * Setting-name predicates: each method is true only when the name exactly equals one fixed key,
 * covering frame and scale switches, background and text colour channels, seven styles, step,
 * weather, clock hand and solid or hollow digits.
 */
package com.calrovia.device.watchfacetool.Utils;

import android.text.TextUtils;

public class VarUtils {
    /**
     * Matching is case-sensitive; TextUtils.equals accepts null, and since each key is non-null a
     * null name gives false.
     */
    public static boolean enableSquareFrame(String name) {
        return TextUtils.equals(name, "EnableSquareFrame");
    }

    public static boolean enableRoundFrame(String name) {
        return TextUtils.equals(name, "EnableRoundFrame");
    }

    public static boolean enableSquareScale(String name) {
        return TextUtils.equals(name, "EnableSquareScale");
    }

    public static boolean enableRoundScale(String name) {
        return TextUtils.equals(name, "EnableRoundScale");
    }

    /**
     * The bgColor methods match BgColorRed, BgColorGreen and BgColorBlue, while the txtColor
     * methods below use the TextColor prefix instead.
     */
    public static boolean bgColorRed(String name) {
        return TextUtils.equals(name, "BgColorRed");
    }

    public static boolean bgColorGreen(String name) {
        return TextUtils.equals(name, "BgColorGreen");
    }

    public static boolean bgColorBlue(String name) {
        return TextUtils.equals(name, "BgColorBlue");
    }

    /**
     * style1 through style7 match EnableStyle1 through EnableStyle7 in turn.
     */
    public static boolean style1(String name) {
        return TextUtils.equals(name, "EnableStyle1");
    }

    public static boolean style2(String name) {
        return TextUtils.equals(name, "EnableStyle2");
    }

    public static boolean style3(String name) {
        return TextUtils.equals(name, "EnableStyle3");
    }

    public static boolean style4(String name) {
        return TextUtils.equals(name, "EnableStyle4");
    }

    public static boolean style5(String name) {
        return TextUtils.equals(name, "EnableStyle5");
    }

    public static boolean style6(String name) {
        return TextUtils.equals(name, "EnableStyle6");
    }

    public static boolean style7(String name) {
        return TextUtils.equals(name, "EnableStyle7");
    }

    public static boolean step(String name) {
        return TextUtils.equals(name, "EnableStep");
    }

    /**
     * Matches "EnableWeather".
     */
    public static boolean weater(String name) {
        return TextUtils.equals(name, "EnableWeather");
    }

    public static boolean clockHand(String name) {
        return TextUtils.equals(name, "EnableClockHand");
    }

    public static boolean txtColorRed(String name) {
        return TextUtils.equals(name, "TextColorRed");
    }

    public static boolean txtColorGreen(String name) {
        return TextUtils.equals(name, "TextColorGreen");
    }

    public static boolean txtColorBlue(String name) {
        return TextUtils.equals(name, "TextColorBlue");
    }
    /**
     * Matches "EnableNumSolid"; hollow below matches "EnableNumHollow".
     */
    public static boolean soild(String name) {
        return TextUtils.equals(name, "EnableNumSolid");
    }

    public static boolean hollow(String name) {
        return TextUtils.equals(name, "EnableNumHollow");
    }


}
