/*
 * Result of a sleep-timer query: a task status and a list of RlSleepTimer entries. It adds a
 * multi-line debug toString and an in-place sort by remark.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import com.lanmenix.aiot.contract.common.timer.RlTimerTaskStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RlSleepTimerTask {


    private RlTimerTaskStatus mTimerTaskStatus;
    private ArrayList<RlSleepTimer> mTimerList;

    public void setTimerTaskStatus(RlTimerTaskStatus RlTimerTaskStatus) {
        mTimerTaskStatus = RlTimerTaskStatus;
    }

    public ArrayList<RlSleepTimer> getTimerList() {
        return mTimerList;
    }

    public void setTimerList(ArrayList<RlSleepTimer> timerList) {
        this.mTimerList = timerList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RlSleepTimerTask{");
        sb.append("mTimerTaskStatus=");
        sb.append(mTimerTaskStatus);
        sb.append(",\n");
        sb.append(" mTimerList=");
        sb.append(mTimerList);
        sb.append('}');
        return sb.toString();
    }

    public void sortByRemark() {
        // Sorts the stored list itself, so a caller already holding it from getTimerList sees the
        // new order. The list and every remark must be non-null, and the order follows the
        // remark's compareTo.
        Collections.sort(this.mTimerList, new Comparator<RlSleepTimer>() {
            public int compare(RlSleepTimer o1, RlSleepTimer o2) {
                return o1.getRemark().compareTo(o2.getRemark());
            }
        });
    }
}
