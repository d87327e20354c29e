/*
 * Posts a `BaseMessage` with code 216 on the event bus at a fixed interval on a `Timer` background
 * thread. The interval comes from `GaodeGeofenceService`, and the same value serves as both the
 * first delay and the repeat period. `start` stops any earlier schedule first, so repeated calls
 * leave only one timer running.
 */
package com.lanmenix.link.location.gofence;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GeofenceTimer {

  private Timer timer;
  private TimerTask timerTask;

  public void start() {
    stop();
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        LogUtil.debugAndSave("Timer所在的线程=" + Thread.currentThread().getName(), LogPath.sportDir);
        BaseMessage mqttMessage = new BaseMessage(216);
        EventBusHelper.post(mqttMessage);

      }
    };
    // The first post happens one full interval after `start`, not immediately.
    timer.schedule(timerTask, GaodeGeofenceService.Companion.getIntervalMillis(),
                   GaodeGeofenceService.Companion.getIntervalMillis());
  }

  /**
   * Can be called repeatedly. Once `timer` is null, a second call skips the cancel.
   */
  public void stop() {
    if (timer != null) {
      timer.purge();
      timer.cancel();
      timer = null;
    }
    if (timerTask != null) {
      timerTask.cancel();
      timer = null;
    }

  }
}
