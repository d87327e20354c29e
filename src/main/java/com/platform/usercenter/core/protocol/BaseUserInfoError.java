/*
 * Turns a reply with a separate error object into a plain reply by folding that object into its
 * UserInfo. A subclass decides how.
 */
package com.platform.usercenter.core.protocol;

import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError;
import com.platform.usercenter.data.UserInfo;

/** Folds a sign-in reply's error data into its UserInfo (a new one when the reply has none). */
public abstract class BaseUserInfoError<E> {

    protected abstract UserInfo errorData(UserInfo result, E error);

    /**
     * Example: a reply with null data and a set errorData yields data = errorData(new UserInfo(),
     * errorData). With no errorData, data is copied as is. A null reply gives null.
     */
    public CoreResponse<UserInfo> create(CoreResponseAndError<UserInfo, E> response) {
        if (response == null) {
            return null;
        }
        CoreResponse<UserInfo> folded = new CoreResponse<>();
        folded.success = response.success;
        folded.code = response.code;
        folded.message = response.message;
        folded.data = response.data;
        if (response.errorData != null) {
            folded.data = errorData(response.data != null ? response.data : new UserInfo(), response.errorData);
        }
        return folded;
    }
}
