/*
 * Declares a class holding one static field of its own type.
 */
package com.lanmenix.iot.common.mvp;

public class ActivityTaskManager {


    private static ActivityTaskManager instance;
}
