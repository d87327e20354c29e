/*
 * Assembles sleep reports that a bracelet delivers in parts into per-day HealthSleepDomain
 * records. addReport validates a report and buffers its items in pendingItems until the announced
 * item count is reached. It then picks the day's record, keyed by the wake-up date: the stored
 * record, else the last one built here, else a new one. It reconciles that record with the new
 * report and merges totals and run-length status items into it. Records build up in sleepDomains
 * until takeDomains hands them out and clears the list; device times are epoch seconds read in the
 * default time zone.
 */
package com.lanmenix.iot.bracelet.calrovia.sync;

import android.text.TextUtils;

import com.calrovia.plugin.ble.data.tracker.ATSleepReportData;
import com.calrovia.plugin.ble.data.tracker.ATSleepReportItem;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Collects sleep reports from the bracelet and turns them into daily sleep records.
 */
class LxSleepDataSyncControl {

    /**
     * Formats a wake-up time as yyyyMMdd, so Long.parseLong gives an eight-digit day key that is
     * compared with HealthSleepDomain.getDate().
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    /**
     * Records built since the last takeDomains, in arrival order; findExistingDomain looks only at
     * the last entry, so consecutive reports for the same day share one record.
     */
    private final List<HealthSleepDomain> sleepDomains = new ArrayList<>();

    /* Items of a report that is still being received in parts */
    private final ArrayList<ATSleepReportItem> pendingItems = new ArrayList<>();

    /**
     * Called once per received report part, and does nothing until collectNewItems returns the
     * complete item set.
     */
    void addReport(ATSleepReportData data, String deviceId) {
        if (!isValidReport(data, deviceId)) {
            return;
        }
        List<ATSleepReportItem> newItems = collectNewItems(data);
        if (newItems == null) {
            return;
        }
        HealthSleepDomain domain = resolveDomain(data, deviceId, newItems);
        mergeReport(domain, data, newItems);
        // Checks identity against the last entry, so a record reused from this list is not added
        // twice. A record loaded from local storage is added here, so takeDomains returns it with
        // the merged data.
        if (this.sleepDomains.isEmpty() || this.sleepDomains.get(this.sleepDomains.size() - 1) != domain) {
            this.sleepDomains.add(domain);
        }
        LogUtil.debugCallerAndSave(domain.toString(), LogPath.syncDir);
    }

    /**
     * Hands out a copy and empties the list, so each record is returned once; a later report for
     * the same day then starts from local storage.
     */
    List<HealthSleepDomain> takeDomains() {
        ArrayList<HealthSleepDomain> result = new ArrayList<>(this.sleepDomains);
        this.sleepDomains.clear();
        return result;
    }

    /**
     * The day key comes from the wake-up time, so a sleep from 23:00 to 07:00 belongs to the day
     * it ends. An overlapping record is trimmed back to the new bed time; otherwise newItems gets
     * a leading gap item spanning from the record's end to the first new item. In both cases
     * mergeReport then adds the new report on top.
     */
    private HealthSleepDomain resolveDomain(ATSleepReportData data, String deviceId, List<ATSleepReportItem> newItems) {
        Calendar bedTime = toCalendar(data.getGetupTime());
        long date = Long.parseLong(this.dateFormat.format(bedTime.getTime()));
        /* Several sleeps on the same day (by wake-up time) are merged into one record */
        HealthSleepDomain domain = findExistingDomain(date, deviceId);
        if (domain != null) {
            if (hasConflict(domain, data)) {
                LogUtil.debugCallerAndSave("multi sleep data conflict, old data --> ", LogPath.syncDir);
                LogUtil.jsonAndSave(domain, LogPath.syncDir);
                /* The old sleep ends after the new one starts: cut the old one at the new bed time */
                preHandleConflictMultiSleepData(domain, data);
                LogUtil.debugCallerAndSave("after preHandleConflictMultiSleepData, old data --> ", LogPath.syncDir);
                LogUtil.jsonAndSave(domain, LogPath.syncDir);
            } else {
                prependSleepItem(domain, data, newItems);
            }
        }

        if (domain == null) {
            domain = createDomain(date, deviceId);
        }
        return domain;
    }

    /**
     * Local storage is checked before the records built in this session.
     */
    private HealthSleepDomain findExistingDomain(long date, String deviceId) {
        HealthSleepDomain domain = SleepDataSourceHelper.querySleepData(date, deviceId);
        if (domain != null) {
            LogUtil.debugAndSave("local has exist sleep data --> ", LogPath.syncDir);
            LogUtil.debugObjectAndSave(domain, LogPath.syncDir);
            return domain;
        }
        if (!this.sleepDomains.isEmpty()) {
            List<HealthSleepDomain> domains = this.sleepDomains;
            HealthSleepDomain last = domains.get(domains.size() - 1);
            if (last.getDate() == date) {
                return last;
            }
        }
        return null;
    }

    private HealthSleepDomain createDomain(long date, String deviceId) {
        HealthSleepDomain domain = new HealthSleepDomain();
        domain.setDate(date);
        domain.setDeviceId(deviceId);
        domain.setUserId(BusImpl.getInstance().getUserId());
        return domain;
    }

    /**
     * The stored end keeps only hour and minute, so it is placed on the new report's wake-up day,
     * and the seconds of the wake-up time carry over. Example: stored end 07:30 and new bed time
     * 06:00 on that day gives 07:30 > 06:00, so the sleeps overlap.
     */
    private boolean hasConflict(HealthSleepDomain sleepDomain, ATSleepReportData data) {
        Calendar startCal = toCalendar(data.getGetupTime());
        startCal.set(Calendar.HOUR_OF_DAY, sleepDomain.getSleepEndedTimeH());
        startCal.set(Calendar.MINUTE, sleepDomain.getSleepEndedTimeM());

        return startCal.getTimeInMillis() / 1000 > data.getBedTime();
    }

    /**
     * A record whose item list parses to nothing is left unchanged.
     */
    private void preHandleConflictMultiSleepData(HealthSleepDomain old, ATSleepReportData newItem) {
        List<HealthSleepItemBean> oldItemList = GsonUtil.jsonToList(old.getItems(), HealthSleepItemBean[].class);
        if (oldItemList.size() < 1) {
            return;
        }
        applyOffsets(old, oldItemList, newItem.getBedTime());
    }

    /**
     * Recovers the old sleep's start by subtracting every item's length from its stored end, then
     * replays the items forward: items ending by the new bed time are kept, the one crossing it is
     * shortened, and later ones are dropped. Example: start 00:00, light 60 and deep 90 minutes,
     * bed time 01:30: deep is cut to 30, the total is 90, light 66%, deep 33%.
     */
    private void applyOffsets(HealthSleepDomain sleepDomain, List<HealthSleepItemBean> items, long newDataStartTimeLong) {
        List<HealthSleepItemBean> filterOffsetList = new ArrayList<>();
        /* Start of the old sleep in seconds */
        long curTime = computeSleepEndSeconds(sleepDomain) - sumOffsetSeconds(items);
        int lightTotal = 0;
        int emvMinute = 0;
        int total = 0;
        int awakeCount = 0;
        int awakeMinute = 0;
        int deepCount = 0;
        int deepMinute = 0;
        int lightCount = 0;

        for (HealthSleepItemBean item : items) {
            // Items dropped after the cursor reaches the new bed time count toward no total.
            if (curTime >= newDataStartTimeLong) {
                break;
            }
            long nextTime = curTime + item.getOffsetMinute() * 60;
            if (nextTime <= newDataStartTimeLong) {
                curTime = nextTime;
            } else {
                /* Shorten the item that runs past the new bed time */
                item.setOffsetMinute((int) ((newDataStartTimeLong - curTime) / 60));
                // The cursor lands exactly on the bed time even though the shortened offset was
                // rounded down to whole minutes, so the next pass ends the loop.
                curTime = newDataStartTimeLong;
            }
            filterOffsetList.add(item);
            // status: 1 awake, 2 light, 3 deep, 4 eye movement, 5 none
            if (item.getSleepStatus() != 5) {
                // Status 5 gap items stay in the list but are left out of the total, so the ratios
                // below are over time actually asleep or awake in bed.
                total += item.getOffsetMinute();
            }
            if (item.getSleepStatus() == 1) {
                awakeCount++;
                awakeMinute += item.getOffsetMinute();
            } else if (item.getSleepStatus() == 3) {
                deepCount++;
                deepMinute += item.getOffsetMinute();
            } else if (item.getSleepStatus() == 2) {
                lightCount++;
                lightTotal += item.getOffsetMinute();
            } else if (item.getSleepStatus() == 4) {
                emvMinute += item.getOffsetMinute();
            }
        }

        // The stored end becomes the new bed time, which hasConflict and prependSleepItem read for
        // later reports.
        Calendar endCal = toCalendar(newDataStartTimeLong);
        sleepDomain.setSleepEndedTimeH(endCal.get(Calendar.HOUR_OF_DAY));
        sleepDomain.setSleepEndedTimeM(endCal.get(Calendar.MINUTE));

        sleepDomain.setTotalMinutes(total);
        String timeListStr = GsonUtil.toJson(filterOffsetList);
        sleepDomain.setItems(timeListStr);
        sleepDomain.setAwakeCount(awakeCount);
        sleepDomain.setAwakeSleepMinutes(awakeMinute);
        // Each ratio is a whole percentage of the recomputed total, truncated toward zero.
        sleepDomain.setAwakeRatio((int) ((sleepDomain.getAwakeSleepMinutes() * 100f) / sleepDomain.getTotalMinutes()));
        sleepDomain.setDeepSleepCount(deepCount);
        sleepDomain.setDeepSleepMinutes(deepMinute);
        sleepDomain.setDeeplyRatio((int) (sleepDomain.getDeepSleepMinutes() * 100f / sleepDomain.getTotalMinutes()));
        sleepDomain.setLightSleepCount(lightCount);
        sleepDomain.setLightSleepMinutes(lightTotal);
        sleepDomain.setLightlyRatio((int) (sleepDomain.getLightSleepMinutes() * 100f / sleepDomain.getTotalMinutes()));
        sleepDomain.setEyeSleepMinutes(emvMinute);
        sleepDomain.setEyeMovementRatio((int) (sleepDomain.getEyeSleepMinutes() * 100f / sleepDomain.getTotalMinutes()));
    }

    /**
     * Each minute offset is counted as 60 seconds; a null list sums to zero.
     */
    private long sumOffsetSeconds(List<HealthSleepItemBean> items) {
        long total = 0L;
        if (items == null) {
            return 0;
        }
        for (HealthSleepItemBean bean : items) {
            total += bean.getOffsetMinute() * 60;
        }
        return total;
    }

    /**
     * Rebuilds the stored end as epoch seconds from the yyyyMMdd date and the end hour and minute.
     * MONTH is zero-based, hence the minus one. Seconds and milliseconds are zeroed so the current
     * time from getInstance does not leak in.
     */
    private long computeSleepEndSeconds(HealthSleepDomain sleepDomain) {
        Calendar tempStartCal = Calendar.getInstance();
        tempStartCal.set(Calendar.YEAR, DateUtil.getYearOf(sleepDomain.getDate()));
        tempStartCal.set(Calendar.MONTH, DateUtil.getMonthOf(sleepDomain.getDate()) - 1);
        tempStartCal.set(Calendar.DAY_OF_MONTH, DateUtil.getDayOf(sleepDomain.getDate()));
        tempStartCal.set(Calendar.HOUR_OF_DAY, sleepDomain.getSleepEndedTimeH());
        tempStartCal.set(Calendar.MINUTE, sleepDomain.getSleepEndedTimeM());
        tempStartCal.set(Calendar.SECOND, 0);
        tempStartCal.set(Calendar.MILLISECOND, 0);
        return tempStartCal.getTimeInMillis() / 1000;
    }

    /**
     * Example: stored end 01:00 and first new item at 01:40 give a 40-minute gap item. It is
     * inserted at index 0 of the list passed in, so mergeSleepItems appends it right after the
     * stored items and before the new ones.
     */
    private void prependSleepItem(HealthSleepDomain domain, ATSleepReportData data, List<ATSleepReportItem> items) {
        LogUtil.debugAndSave(domain.getSleepEndedTimeH() + ":" + domain.getSleepEndedTimeM(), LogPath.syncDir);
        /* Fill the gap between the end of the stored sleep and the first new item */
        ATSleepReportItem firstItem = items.get(0);

        Calendar startCal = toCalendar(data.getGetupTime());
        startCal.set(Calendar.HOUR_OF_DAY, domain.getSleepEndedTimeH());
        startCal.set(Calendar.MINUTE, domain.getSleepEndedTimeM());

        ATSleepReportItem accrueItem = new ATSleepReportItem(5);
        accrueItem.setEndTime(firstItem.getStartTime());
        accrueItem.setStartTime(startCal.getTimeInMillis() / 1000);
        // The cast applies to the difference, so the division by 60 is integer and drops a partial
        // minute.
        accrueItem.setDuration((int) (accrueItem.getEndTime() - accrueItem.getStartTime()) / 60);
        LogUtil.debugObjectAndSave(accrueItem, LogPath.syncDir);
        LogUtil.debugObjectAndSave(data, LogPath.syncDir);
        items.add(0, accrueItem);
    }



    /**
     * Adds the report's minutes and awake count to what the record already holds, then moves the
     * end time to this report's wake-up time. A score of zero keeps the previous quality, while
     * respiratory quality is always replaced.
     */
    private void mergeReport(HealthSleepDomain domain, ATSleepReportData data, List<ATSleepReportItem> newItems) {
        domain.setEyeSleepMinutes(data.getRemDuration() + domain.getEyeSleepMinutes());
        domain.setAwakeSleepMinutes(data.getAwakeTime() + domain.getAwakeSleepMinutes());
        domain.setLightSleepMinutes(data.getLightSleepDuration() + domain.getLightSleepMinutes());
        domain.setDeepSleepMinutes(data.getDeepSleepDuration() + domain.getDeepSleepMinutes());
        domain.setAwakeCount(domain.getAwakeCount() + data.getAwakeCount());

        Calendar endCal = toCalendar(data.getGetupTime());
        domain.setSleepEndedTimeH(endCal.get(Calendar.HOUR_OF_DAY));
        domain.setSleepEndedTimeM(endCal.get(Calendar.MINUTE));

        // The total grows by exactly the four durations added to the minute fields above.
        domain.setTotalMinutes(domain.getTotalMinutes() + data.getDeepSleepDuration() + data.getLightSleepDuration() + data.getAwakeTime() + data.getRemDuration());
        if (data.getScore() > 0) {
            domain.setSleepQuality(data.getScore());
        }
        domain.setSleepRespiratoryQuality(data.getRespiratoryQuality());
        mergeSleepItems(domain, newItems);
    }

    /**
     * Turns device items into runs: consecutive items with the same status merge by adding
     * durations. The runs are appended after the record's existing items, with no merging across
     * that boundary. Example: states 2 (10 min), 2 (5), 3 (20) become light 15 and deep 20.
     */
    private static void mergeSleepItems(HealthSleepDomain domain, List<ATSleepReportItem> newItems) {
        List<HealthSleepItemBean> drawMotionList = TextUtils.isEmpty(domain.getItems()) ? new ArrayList<HealthSleepItemBean>() :
                GsonUtil.jsonToList(domain.getItems(), HealthSleepItemBean[].class);
        HealthSleepItemBean sleepBean = null;
        int status = 2;
        for (int i = 0; i < newItems.size(); i++) {
            ATSleepReportItem item = newItems.get(i);
            /* Device state to sleep status: 1 awake, 2 light, 3 deep, 4 eye movement, else 5 none */
            int type = item.getState() == 1 ? 1 :
                    item.getState() == 2 ? 2 :
                            item.getState() == 3 ? 3 :
                                    item.getState() == 4 ? 4 :
                                            5;

            if (i == 0) {
                status = type;

                sleepBean = new HealthSleepItemBean();
                sleepBean.setOffsetMinute(item.getDuration());
                sleepBean.setSleepStatus(type);
            } else {
                if (status == type) {
                    /* Same status as before: extend the current item */
                    sleepBean.setOffsetMinute(sleepBean.getOffsetMinute() + item.getDuration());
                } else {
                    status = type;

                    drawMotionList.add(sleepBean);

                    sleepBean = new HealthSleepItemBean();
                    sleepBean.setOffsetMinute(item.getDuration());
                    sleepBean.setSleepStatus(status);
                }
            }
        }
        // sleepBean stays null only for an empty list, in which case nothing is appended.
        if (sleepBean != null) {
            drawMotionList.add(sleepBean);
        }


        domain.setItems(GsonUtil.toJson(drawMotionList));
    }

    /**
     * Rejects a null report, an empty device id, or a report without items; the report is logged
     * only once the first two checks pass.
     */
    private static boolean isValidReport(ATSleepReportData data, String mac) {
        if (data == null) {
            LogUtil.debugCallerAndSave("data == null", LogPath.syncDir);
            return false;
        }
        if (TextUtils.isEmpty(mac)) {
            LogUtil.debugCallerAndSave("TextUtils.isEmpty(deviceId)", LogPath.syncDir);
            return false;
        }
        LogUtil.errorObjectAndSave(data, LogPath.syncDir);
        if (data.getReportItems() == null || data.getReportItems().isEmpty()) {
            LogUtil.debugCallerAndSave("data.getReportItems() == null || (data.getReportItems().isEmpty())", LogPath.syncDir);
            return false;
        }
        return true;
    }

    /**
     * A duplicate is an item with equal start, end and state among the items already buffered;
     * items within the same part are not compared with each other. Example: 10 items announced, a
     * first part of 6 gives 6 < 10, so null is returned. A second part of 6 with 2 repeats fills
     * the buffer to 10, and all 10 are returned and the buffer cleared.
     */
    private List<ATSleepReportItem> collectNewItems(ATSleepReportData data) {
        List<ATSleepReportItem> newItems = new ArrayList<>();
        /* Skip items already received; returns null until all parts of the report have arrived */
        if (pendingItems.isEmpty()) {
            newItems.addAll(data.getReportItems());
        } else {
            for (ATSleepReportItem newItem : data.getReportItems()) {
                boolean existSameTime = false;
                for (ATSleepReportItem accrueItem : pendingItems) {
                    if (accrueItem.getStartTime() == newItem.getStartTime() && accrueItem.getEndTime() == newItem.getEndTime() && accrueItem.getState() == newItem.getState()) {
                        existSameTime = true;
                        break;
                    }
                }

                if (!existSameTime) {
                    newItems.add(newItem);
                }
            }
        }

        pendingItems.addAll(newItems);
        if (pendingItems.size() < data.getTotalNumberOfSleepItem()) {
            LogUtil.debugCallerAndSave("is receiving sleep data --> totalSize: " + data.getTotalNumberOfSleepItem() + ", curSize: " + pendingItems.size(), LogPath.syncDir);
            return null;
        }
        LogUtil.debugCallerAndSave("receive sleep data finish --> totalSize: " + data.getTotalNumberOfSleepItem() + ", curSize: " + pendingItems.size(), LogPath.syncDir);
        ArrayList<ATSleepReportItem> temp = new ArrayList<>(pendingItems);
        pendingItems.clear();
        return temp;
    }

    /**
     * Device timestamps are seconds; the Calendar uses the default time zone.
     */
    private Calendar toCalendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        return calendar;
    }



}
