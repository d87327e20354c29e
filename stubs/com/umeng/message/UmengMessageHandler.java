// Stand-in for the push SDK's message handler (the SDK is not served by a registry). The base
// methods do nothing; an app overrides what it handles.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage message) {
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    /** No notification of its own: null lets the system default stand. */
    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
