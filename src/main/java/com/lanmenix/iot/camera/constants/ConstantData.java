/*
 * Groups constant namespaces as nested interfaces, each of which declares no members.
 */
package com.lanmenix.iot.camera.constants;

public interface ConstantData {

    interface SdcardStatusConstant{
    }


    interface CameraDpsConstant {
    }

    interface TimerType {
    }

    interface IntentConstant {
    }

    interface SharePreferenceConstant {
    }

    interface CommonConstant {
    }
}
