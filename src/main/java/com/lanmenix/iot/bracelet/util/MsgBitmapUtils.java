/*
 * Declares an empty outer class holding an empty nested MonochromeData type.
 */
package com.lanmenix.iot.bracelet.util;

public class MsgBitmapUtils {


    public static class MonochromeData
    {
    }

}
