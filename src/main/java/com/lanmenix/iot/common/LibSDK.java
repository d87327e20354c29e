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
}
