/*
 * Deprecated helpers that read the current account from AccountManagerWrapper. They return its
 * nickname, or its user id paired with the fixed type 2; with no account, both give an empty
 * string.
 */
package com.lanmenix.iot.common.utils;

import android.util.Pair;

import com.lanmenix.iot.common.account.AccountInfo;
import com.lanmenix.iot.common.account.AccountManagerWrapper;

@Deprecated
public class TokenUtils {


    public static String getToken() {
        AccountInfo accountInfo = AccountManagerWrapper.getAccountInfo();
        if (accountInfo == null) {
            return "";
        }
        return accountInfo.getNickname();
    }

    public static Pair<Integer, String> getTokenWithType() {
        AccountInfo accountInfo = AccountManagerWrapper.getAccountInfo();
        String appToken = accountInfo == null ? "" : accountInfo.getUserId();
        return Pair.create(2, appToken);
    }

}
