/*
 * Serializable timer entry that is passed to and returned from the IDeviceTimerManager add, update
 * and list calls. It holds the timer id, date, loop pattern, "HH:mm"-style time, push flag and
 * remark. It also holds three booleans: the enabled switch, the manual-or-state-change marker, and
 * a flag used only for UI selection.
 */
package com.lanmenix.aiot.contract.common.timer;

import java.io.Serializable;

public class RlTimer implements Serializable {
    //区分不同的定时功能，区分手动还是状态变化(非手动)
    private boolean trunOnOff;
    //只标记UI状态
    private boolean selected;
    //定时器开关的状态
    private boolean enable;
    //定时器id
    private String mTimerId;
    //日期
    private String mDate;
    //循环
    private String mLoops;
    //时间 00:00
    private String mTime;
    //是否开启手机推送，默认为false
    private boolean isAppPush;
    //闹钟备注，默认为realmeTimer
    private String remark = "realmeTimer";

    public String getTimerId() {
        return mTimerId;
    }

    /**
     * updateTimer2 expects the timer to carry the id that the add call returned, so this must be
     * set before an edit is sent.
     */
    public void setTimerId(String timerId) {
        mTimerId = timerId;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getLoops() {
        return mLoops;
    }

    public void setLoops(String loops) {
        mLoops = loops;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public boolean isAppPush() {
        return isAppPush;
    }

    public void setAppPush(boolean appPush) {
        isAppPush = appPush;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Replaces the default remark; a null argument is stored as null.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    public boolean isTrunOnOff() {
        return trunOnOff;
    }

    public void setTrunOnOff(boolean trunOnOff) {
        this.trunOnOff = trunOnOff;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints the id, date, loops, time, push flag and remark only; trunOnOff, selected and
        // enable are left out.
        return "RlTimer{"
                + "mTimerId='" + mTimerId + '\''
                + ", mDate='" + mDate + '\''
                + ", mLoops='" + mLoops + '\''
                + ", mTime='" + mTime + '\''
                + ", isAppPush=" + isAppPush
                + ", remark='" + remark + '\''
                + '}';
    }
}
