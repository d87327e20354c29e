/*
 * Holds a static push callback whose acknowledgment and error handlers do nothing with the event.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.common.IPushCallback;

public class WatchNotificationMsgUtil {

  private static IPushCallback callback = new IPushCallback() {
    @Override
    public void onPushAck(Object event) {

    }

    @Override
    public void onPushError(Object event) {

    }
  };

}
