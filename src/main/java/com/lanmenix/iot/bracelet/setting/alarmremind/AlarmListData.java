/*
 * In-memory alarm list for the alarm screen, addressed by position, with helpers to flag deletions
 * and merge a device sync result. After release the list is null. Every method except getAlarms
 * then throws IllegalArgumentException through checkDataList, and getAlarms returns null. Calling
 * release a second time does nothing.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;

import java.util.ArrayList;
import java.util.List;

public class AlarmListData {
    private List<AlarmItem> alarms = new ArrayList<>();

    public List<AlarmItem> getAlarms() {
        return alarms;
    }

    public AlarmItem getAlarm(int position) {
        checkDataList();
        return alarms.get(position);
    }

    public void setAlarm(int position, AlarmItem alarm) {
        checkDataList();
        alarms.set(position, alarm);
    }

    public void markDeleted(int position, boolean deleted) {
        checkDataList();
        // Setting the deleted flag also clears the synced flag, so the item counts as pending
        // again.
        alarms.get(position).setDelete(deleted);
        alarms.get(position).setSyn(false);
    }

    public void addAlarm(AlarmItem alarm) {
        checkDataList();
        alarms.add(alarm);
    }

    public void addAlarms(List<AlarmItem> alarmItemList) {
        checkDataList();
        alarms.addAll(alarmItemList);
    }

    public List<Boolean> getOnOffStates() {
        checkDataList();
        List<Boolean> onOffList = new ArrayList<>();
        for (AlarmItem alarm : alarms) {
            onOffList.add(alarm.getOn_off());
        }
        return onOffList;
    }

    public void removeAlarm(int position) {
        checkDataList();
        alarms.remove(position);
    }

    public void clearAlarms() {
        checkDataList();
        alarms.clear();
    }

    public int size() {
        checkDataList();
        return alarms.size();
    }

    /**
     * Each returned item is matched by alarm id against the local list, scanning from the end and
     * stopping at the first hit. Deleted items are removed, and the rest are marked synced and
     * take the returned on_off state. For example, with local ids 1 and 2 and a result holding 2
     * as deleted, only 1 remains. Items with no match are ignored.
     */
    public void mergeSyncResult(List<AlarmItem> alarmList) {
        checkDataList();
        for (AlarmItem item : alarmList) {
            for (int j = alarms.size() -1; j >= 0; j--) {
                if (item.getAlarmId() == alarms.get(j).getAlarmId()) {
                    if (item.isDelete()) {
                        alarms.remove(j);

                        LogUtil.debugCallerAndSave("DBFF,删除同步成功移除闹钟", LogPath.syncDir);
                    } else {
                        alarms.get(j).setSyn(true);
                        alarms.get(j).setOn_off(item.getOn_off());
                    }
                    break;
                }
            }
        }
    }

    private void checkDataList() {
        if (alarms == null) {
            throw new IllegalArgumentException("dataList==null");
        }
    }

    public void release() {
        if (alarms != null) {
            clearAlarms();
            alarms = null;
        }
    }
}
