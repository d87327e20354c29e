/*
 * Serializable lamp timer that holds name, on/off switch, id, date, property id, loops, status
 * code, "HH:mm" time, value, push flag, remark, and a selected-for-deletion flag. equals and
 * hashCode both use the same twelve fields, so equal timers always share a hash. Because the
 * selection flag is one of those fields, ticking a timer for deletion changes its equality and
 * hash.
 */
package com.lanmenix.aiot.contract.lamp.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * <br> ClassName:   LampTimer
 * <br> Description: 灯具定时POJO
 */
public class LampTimer implements Serializable {
    //定时器名字，如：定时1
    private String mTimerName;
    //定时器开关
    private boolean mIsOpen;
    //定时器id
    private String mTimerId;
    //日期
    private String mDate;
    //dpid
    private String mDpId;
    //循环
    private String mLoops;
    //状态
    private int mStatus;
    //时间 00:00
    private String mTime;
    //值
    private String mValue;
    //是否开启手机推送
    private boolean isAppPush;
    //闹钟备注
    private String remark;
    //选中删除
    private boolean isSelectDelete;

    public String getmTimerName() {
        return mTimerName;
    }

    public void setmTimerName(String mTimerName) {
        this.mTimerName = mTimerName;
    }

    public boolean ismIsOpen() {
        return mIsOpen;
    }

    public void setmIsOpen(boolean mIsOpen) {
        this.mIsOpen = mIsOpen;
    }

    public String getmTimerId() {
        return mTimerId;
    }

    public void setmTimerId(String mTimerId) {
        this.mTimerId = mTimerId;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmDpId() {
        return mDpId;
    }

    public void setmDpId(String mDpId) {
        this.mDpId = mDpId;
    }

    public String getmLoops() {
        return mLoops;
    }

    public void setmLoops(String mLoops) {
        this.mLoops = mLoops;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmValue() {
        return mValue;
    }

    public void setmValue(String mValue) {
        this.mValue = mValue;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelectDelete() {
        return isSelectDelete;
    }

    /**
     * This changes equals and hashCode, so a timer used as a HashSet element or HashMap key may no
     * longer be found after this call.
     */
    public void setSelectDelete(boolean selectDelete) {
        isSelectDelete = selectDelete;
    }

    /**
     * Prints every field except isSelectDelete, so two timers that print identically can still be
     * unequal.
     */
    @Override
    public String toString() {
        return "LampTimer{" +
                "mTimerName='" + mTimerName + '\'' +
                ", mIsOpen=" + mIsOpen +
                ", mTimerId='" + mTimerId + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mDpId='" + mDpId + '\'' +
                ", mLoops='" + mLoops + '\'' +
                ", mStatus=" + mStatus +
                ", mTime='" + mTime + '\'' +
                ", mValue='" + mValue + '\'' +
                ", isAppPush=" + isAppPush +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits to true before any field is compared.
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // LampTimer.
        if (o == null || getClass() != o.getClass()) return false;
        LampTimer lampTimer = (LampTimer) o;
        // Primitive fields are compared first with ==, then the eight String fields with
        // Objects.equals. Objects.equals treats two nulls as equal, so two timers whose remark is
        // null in both still match on that field. For example, two timers that differ only in
        // isSelectDelete, true against false, compare unequal.
        return mIsOpen == lampTimer.mIsOpen && mStatus == lampTimer.mStatus && isAppPush == lampTimer.isAppPush
                && isSelectDelete == lampTimer.isSelectDelete
                && Objects.equals(mTimerName, lampTimer.mTimerName)
                && Objects.equals(mTimerId, lampTimer.mTimerId)
                && Objects.equals(mDate, lampTimer.mDate)
                && Objects.equals(mDpId, lampTimer.mDpId)
                && Objects.equals(mLoops, lampTimer.mLoops)
                && Objects.equals(mTime, lampTimer.mTime)
                && Objects.equals(mValue, lampTimer.mValue)
                && Objects.equals(remark, lampTimer.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, which keeps equal objects at equal
        // hashes. Objects.hash boxes the primitive fields and hashes a null field as 0.
        return Objects.hash(mTimerName, mIsOpen, mTimerId, mDate, mDpId, mLoops, mStatus, mTime, mValue, isAppPush, remark, isSelectDelete);
    }
}
