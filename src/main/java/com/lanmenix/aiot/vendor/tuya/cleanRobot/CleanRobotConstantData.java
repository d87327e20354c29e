/*
 * Groups four empty nested interfaces that declare no members.
 */
package com.lanmenix.aiot.vendor.tuya.cleanRobot;

public interface CleanRobotConstantData {


    interface StatiId {
    }


    interface Mode {
    }


    interface SceneTask {
    }


    interface DpCommandConstant {
    }


}
