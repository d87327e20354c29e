/*
 * Keeps a context and the system notification manager taken from it, and logs its OTA test-mode
 * flag, which starts at 0. The context must be non-null because the constructor calls it.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

import android.app.NotificationManager;
import android.content.Context;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

public class BackgroundUpgradeProcessor {
    private Context context;
    private NotificationManager notificationManager;
    private int mOtaTestMode = 0;

    public BackgroundUpgradeProcessor(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        LogUtil.debug("BackgroundUpgradeProcessor", "mOtaTestMode = " + mOtaTestMode);
    }


}
