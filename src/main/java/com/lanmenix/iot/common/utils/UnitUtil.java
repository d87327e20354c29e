/*
 * Converts between metric and imperial units, mostly rounding to whole numbers; the two distance
 * methods return unrounded floats.
 */
package com.lanmenix.iot.common.utils;

/**
 * 处理单位相关的工具类
 */
public class UnitUtil {

    public static int cmToInch(int cm) {
        // Example: 170 cm times 0.394 is 66.98, which rounds to 67.
        return Math.round((float) cm * 0.394f);
    }

    public static int inchToCm(int inch) {
        return Math.round((float) inch * 2.54f);
    }

    public static int[] toFeetAndInches(int inch) {
        // Integer division and remainder by 12, so 70 inches gives {5, 10}.
        return new int[]{inch / 12, inch % 12};
    }

    public static int cmToInchRounded(int cm) {
        return Math.round((float) cm / 2.54f);
    }

    public static float kilogramToPound(float kilogram) {
        // The result is rounded to a whole pound before widening back to float; for example, 70 kg
        // gives 154.0.
        return Math.round(kilogram * 2.2046225f);
    }

    public static float poundToKilogram(float pound) {
        return Math.round(pound * 0.4535924f);
    }

    public static int kilogramToStone(int kg) {
        // Example: 70 kg times 0.157 is 10.99, which gives 11 stone.
        return (int) Math.round(kg * 0.1570);
    }

    /** Weights read from the server are float kilograms; rounded to whole stone as above. */
    public static int kilogramToStone(float kg) {
        return (int) Math.round(kg * 0.1570);
    }

    public static int poundToStone(int pound) {
        return (int) Math.round(pound * 0.0710);
    }

    public static int stoneToKilogram(int stone) {
        return (int) Math.round(stone * 6.35);
    }


    public static float kilometerToMile(float km) {
        return km * 0.6213712f;
    }

    public static float mileToKilometer(float mile) {
        return mile * 1.609344f;
    }

    public static int stoneToPound(int stone) {
        return stone * 14;
    }
}
