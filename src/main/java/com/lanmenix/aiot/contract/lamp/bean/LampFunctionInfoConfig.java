package com.lanmenix.aiot.contract.lamp.bean;

/**
 * Lamp colour and scene options offered to the remote controller, with the view flags that the
 * lamp screens share. Names, values and codes pair by position.
 */
public class LampFunctionInfoConfig {
    /**
     * Custom, cold white and warm white are white temperatures (dp "23", 0 to 1000); the others
     * are hue and saturation prefixes of the colour value (dp "24", 4 + 4 hex digits).
     */
    public static final String[] COLORS = {
            "500", "1000", "0",
            "000003e8", "001e03e8", "003c03e8", "007803e8", "00b403e8", "00f003e8", "011803e8"
    };
    public static final String[] COLOR_CODES = COLORS;
    public static final String[] COLOR_VALUES = COLORS;
    public static final String[] colorDpValues = COLORS;
    public static final String[] colorValues = COLORS;

    /** Scene values (dp "25"): good night, read, work, colored, soft, casual, colorful, gorgeous. */
    public static final String[] SCENES = {
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_GOOD_NIGHT,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_READ,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_WORK,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_COLORED,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_SOFT,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_CASUAL,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_COLORFUL,
            com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig.SCENE_GORGEOUS
    };
    public static final String[] SCENE_CODES = SCENES;
    public static final String[] SCENE_VALUES = SCENES;
    public static final String[] sceneDpValues = SCENES;
    public static final String[] sceneValues = SCENES;

    public static boolean ignoreColorBrightness;
    public static boolean ignoreBrightnessUpdate;
    public static boolean isBrightnessChanged;
    public static boolean isColorTouched;
    public static boolean isColorLightViewCreated;
    public static boolean isViewRestored;
    public static boolean needRestoreView;
    public static boolean needRestorePoint;

    /** The work modes (dp "21"); the lowercase names are the values sent. */
    public enum LampModel {
        white,
        colour,
        scene,
        music,
    }
}
