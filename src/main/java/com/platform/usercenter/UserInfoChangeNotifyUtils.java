/*
 * Sends the user-info-changed broadcast when a user name change is detected.
 */
package com.platform.usercenter;

import android.content.Context;

import com.alibaba.android.arouter.utils.TextUtils;
import com.platform.usercenter.ac.utils.SendBroadCastHelper;

/**
 *
 * ac侧用户信息更改通知
 *
 */
public class UserInfoChangeNotifyUtils {

    public static void notifyUserInfoChange(Context context, String usrName) {
        // An empty old name always passes the check below, so this overload broadcasts on every
        // call.
        notifyUserInfoChange(context, "", usrName);
    }

    public static void notifyUserInfoChange(Context context, String oldUsrName, String usrName) {
        // 用户昵称发生变化时发送广播
        if (TextUtils.isEmpty(oldUsrName) || TextUtils.isEmpty(usrName)
                || !oldUsrName.equals(usrName)) {
            // All three extra arguments are empty strings, so receivers learn only that a change
            // happened.
            SendBroadCastHelper.sendUserInfoChangedBroadcast(context, "", "", "");
        }
    }
}
