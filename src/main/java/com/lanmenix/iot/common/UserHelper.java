package com.lanmenix.iot.common;

/**
 * Help pages of the user protocol screen (action realme.iot.band.USER_PROTOCOL_ACTION): the
 * "helpType" extra tells that screen which page to load.
 */
public class UserHelper {

    public enum UserHelpType {
        KEEP_ALIVE,
        BIND_HELP,
        USER_GUIDE
    }
}
