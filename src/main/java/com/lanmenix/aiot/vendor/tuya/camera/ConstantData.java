/*
 * Declares four nested constant interfaces, none of which holds any member.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

public interface ConstantData {

    interface SceneTask {
    }

    interface TimerType {
    }

    interface DpCommandConstant {
    }

    interface StatiId {
    }

}
