/*
 * Static state for the event reminders, shared by all its callers: the cached list and the slot
 * numbers in use. allocateEventIndex first calls refreshEventIndexes, then returns the lowest free
 * slot. refreshEventIndexes rebuilds the used slots from the list and frees the slots of reminders
 * that isNeedSetGray flags.
 */
package com.lanmenix.iot.bracelet.setting.eventreminder;

import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventRemindHelper {

  private static List<EventRemindDomain> eventReminds = new ArrayList<>();
  private static ArrayList<Integer> usedEventIndexes = new ArrayList<>();
  public static int grayCount;
  public static int eventIndexLimit;
  public static long lastRefreshTime = 0;

  public static List<EventRemindDomain> getEventReminds() {
    return eventReminds;
  }

  /**
   * Searches slots 1 to eventIndexLimit. With a limit of 4 and used slots {1, 2, 4} it returns 3;
   * with {1, 2, 3, 4}, or a limit of 0, it returns 0.
   */
  public static int allocateEventIndex() {
    refreshEventIndexes();
    for (int index = 0; index < eventIndexLimit; index++) {
      boolean canUse = true;
      for (Integer id : usedEventIndexes) {
        if (index + 1 == id.intValue()) {
          canUse = false;
        }
      }
      if (canUse) {
        return index + 1;
      }
    }
    return 0;
  }

  public static void refreshEventIndexes() {
    lastRefreshTime = System.currentTimeMillis();

    grayCount = 0;
    usedEventIndexes.clear();
    for (EventRemindDomain remind : eventReminds) {
      // grayCount counts the reminders for which isNeedSetGray is false, and only their slots are
      // marked as used.
      if (!EventRemindDomain.isNeedSetGray(remind)) {
        grayCount++;
        usedEventIndexes.add(remind.getEventIndex());
      } else {
        // A flagged reminder loses its slot, and the change is saved to the database
        // asynchronously; its outcome is only logged.
        remind.setEventIndex(0);
        // 保存数据库
        EventRemindDataSourceHelper.insertOrUpdate(remind).doOnComplete(EventRemindHelper::logSaveComplete)
                .doOnError(EventRemindHelper::logSaveError).subscribe();
      }
    }
    // Sorts by EventRemindDomain's natural order after the slots have changed.
    Collections.sort(eventReminds);
  }

  private static void logSaveComplete() throws Exception {
    LogUtil.verbose("DBFF", "doOnComplete");
  }

  private static void logSaveError(Throwable throwable) throws Exception {
    LogUtil.verbose("DBFF", "throwable=" + throwable.getMessage());
  }
}
