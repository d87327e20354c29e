/*
 * Fixed lists of choices for the long-sit, drink-water and snooze reminder intervals. The defaults
 * 60 and 90 from the settings helper appear in the first two lists.
 */
package com.lanmenix.iot.bracelet.manager.settings.constants;

/**
 * @Description 常量数组
 */
public final class SettingsConstants {

    public static final int[] longSitIntervals = {30, 60, 120, 150, 180};
    public static final int[] drinkWaterIntervals = {15, 30, 60, 90, 120, 150};
    public static final int[] snoozeIntervals = {5, 10, 20, 30};

}
