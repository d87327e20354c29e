/*
 * Plain holder for one device's anti-loss settings: the device id, the mode, and the threshold,
 * delays, battery trigger and repeat count that apply once the link drops. Fields are public and
 * also exposed through getters and setters, and toString prints every field. A field not passed to
 * a constructor keeps its default of 0, so mode starts as NOTLINK_NO_ANTI.
 */
package com.lanmenix.iot.common.model;

public class AntilostInfos {
    // 不需要连接，而且不用防丢 mode
    public static final int NOTLINK_NO_ANTI = 0;
    // 需要防丢通知 mode
    public static final int NOLINK_NEED_ANTI = 1;

    /**
     * Device id; stays 0 unless given to a constructor or to setDId.
     */
    public long dId;

    // 防丢模式 0：不需要连接，而且不用防丢 1：需要连接，而且需要防丢
    public int mode;
    // 连接断开，手机发现手表的门限值 RSS
    public int rss;
    // 连接断开，确认是否离开手表范围的间隔
    public int anti_delay;

    // 连接断开，手机电池电量过低，触发防丢
    public int battStatus;

    // 手机断开蓝牙连接后就触发防丢
    public int is_disconnect_anti;
    // 手机主动断开蓝牙连接后，触发防丢的延迟间隔
    public int anti_disconnect_delay;
    // 防丢警报的重复次数
    public int repetitions;

    public AntilostInfos() {

    }

    /**
     * Sets only the id, so mode stays 0, which is NOTLINK_NO_ANTI.
     */
    public AntilostInfos(long dId) {
        this.dId = dId;
    }

    public AntilostInfos(long dId, int mode) {
        this.dId = dId;
        this.mode = mode;
    }

    /**
     * Overload resolution matters here: new AntilostInfos(5) with an int argument lands on this
     * constructor and sets mode to 5, not dId. Pass 5L to reach the long constructor and set the
     * id.
     */
    public AntilostInfos(int mode) {
        this.mode = mode;
    }

    /**
     * Sets every field at once, with arguments in field order; the super() call only reaches
     * Object's constructor.
     */
    public AntilostInfos(long dId, int mode, int rss, int anti_delay, int battStatus, int is_disconnect_anti,
                         int anti_disconnect_delay, int repetitions) {
        super();
        this.dId = dId;
        this.mode = mode;
        this.rss = rss;
        this.anti_delay = anti_delay;
        this.battStatus = battStatus;
        this.is_disconnect_anti = is_disconnect_anti;
        this.anti_disconnect_delay = anti_disconnect_delay;
        this.repetitions = repetitions;
    }


    public long getDId() {
        return dId;
    }

    public void setDId(long dId) {
        this.dId = dId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRss() {
        return rss;
    }

    public void setRss(int rss) {
        this.rss = rss;
    }

    public int getAnti_delay() {
        return anti_delay;
    }

    public void setAnti_delay(int anti_delay) {
        this.anti_delay = anti_delay;
    }

    public int getBattStatus() {
        return battStatus;
    }

    public void setBattStatus(int battStatus) {
        this.battStatus = battStatus;
    }

    public int getIs_disconnect_anti() {
        return is_disconnect_anti;
    }

    public void setIs_disconnect_anti(int is_disconnect_anti) {
        this.is_disconnect_anti = is_disconnect_anti;
    }

    public int getAnti_disconnect_delay() {
        return anti_disconnect_delay;
    }

    public void setAnti_disconnect_delay(int anti_disconnect_delay) {
        this.anti_disconnect_delay = anti_disconnect_delay;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }

    @Override
    public String toString() {
        return "AntilostInfos [dId=" + dId + ", mode=" + mode + ", rss=" + rss + ", anti_delay=" + anti_delay
                + ", battStatus=" + battStatus + ", is_disconnect_anti=" + is_disconnect_anti
                + ", anti_disconnect_delay=" + anti_disconnect_delay + ", repetitions=" + repetitions + "]";
    }
}
