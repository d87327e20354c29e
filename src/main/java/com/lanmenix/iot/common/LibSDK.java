package com.lanmenix.iot.common;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;

import java.util.NoSuchElementException;

/** Reads of the signed-in user's data for the device parts. */
public final class LibSDK {

    private LibSDK() {
    }

    /** The current user's stored info (read from the database on the calling thread), or null. */
    public static UserInfoDomain getUserInfo() {
        try {
            return UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Whether the user still has to fill in the body data the devices count with (no stored user,
     * or no height, weight or birth year yet): the bind screen then opens the user-info page first.
     */
    public static boolean needsUserInfo() {
        UserInfoDomain user = getUserInfo();
        return user == null || user.getHeight() <= 0 || user.getWeight() <= 0 || user.getYear() <= 0;
    }
}
