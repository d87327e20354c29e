package com.lanmenix.aiot.contract.common.timer;

import java.util.ArrayList;

/**
 * status has a setter but no getter, so only toString reads it.
 */
public class RlTimerTask {
    //定时任务状态
    private RlTimerTaskStatus status;
    //定时数据列表
    private ArrayList<RlTimer>  timerList;

    public void setStatus(RlTimerTaskStatus status) {
        this.status = status;
    }

    public ArrayList<RlTimer> getTimerList() {
        return timerList;
    }

    public void setTimerList(ArrayList<RlTimer> timerList) {
        this.timerList = timerList;
    }


    /**
     * This prints status and timerList; either may be unset, and is then printed as null.
     */
    @Override
    public String toString() {
        return "RlTimerTask{" +
                "mTimerTaskStatus=" + status +
                ",\n mTimerList=" + timerList + '}';
    }
}
