/*
 * Holds constant groups; the nested IntentKey interface declares no members.
 */
package com.lanmenix.iot.cleanrobot.constants;

public interface CleanConstants {

    interface IntentKey{

    }

}
