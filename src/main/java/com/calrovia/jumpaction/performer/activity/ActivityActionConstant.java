/*
 * Holds shared string keys; ACTION_DATA names the intent extra IntentUtils reads.
 */
package com.calrovia.jumpaction.performer.activity;

/**
 * 常量类
 */

public class ActivityActionConstant {

    public static final String TEST = "activity_test";

    public static final  String ACTION_DATA  = "action_data";

}
