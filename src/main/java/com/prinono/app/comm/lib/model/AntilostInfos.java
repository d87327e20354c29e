/*
 * Per-device anti-loss settings keyed by dId, read and written either through the public fields or
 * the matching getters and setters, which touch the same fields. Any field a constructor does not
 * take stays 0, so a partly built object has mode NOTLINK_NO_ANTI and is_disconnect_anti 0 (not
 * needed).
 */
package com.prinono.app.comm.lib.model;

public class AntilostInfos {

    /**
     * Values for mode: 1 turns on anti-loss while not connected, 0 leaves it off.
     */
    public static final int NOLINK_NEED_ANTI = 1;
    public static final int NOTLINK_NO_ANTI = 0;

    public long dId ;

    /**
     *  1 -- 未连接需要防丢失；
     *  0 -- 未连接 不需要防丢失
     */
    public int mode;

    /**
     * 上次连接上设备之后的最强rss, 单位0.1. db.
     */
    public int rss;

    /**
     * 距离多久未连上开启防丢失，单位S。
     */
    public int anti_delay;

    /**
     * 断开连接前的电量状态
     * 1 -- 正常 绿色
     * 2 -- 低电 红色
     * 3 -- 未知 黄色
     */
    public int battStatus;

    /**
     * 断开连接后是否需要防丢失；
     * 0 -- 不需要；
     * 1 -- 需要防丢失
     */
    public int is_disconnect_anti;

    /**
     * 断开连接后需要多久开启防丢失： 单位S；
     */
    public int anti_disconnect_delay;

    /**
     *延迟多少个防丢失间隔开始防丢失
     */
    public int repetitions;

    /**
     * Leaves every field 0, including dId.
     */
    public AntilostInfos() {
    }

    /**
     * Takes a long, so an int literal argument binds to the AntilostInfos(int mode) overload
     * instead; pass 5L, not 5, to set dId.
     */
    public AntilostInfos(long dId) {
        this.dId = dId;
    }

    public AntilostInfos(long dId, int mode) {
        this.dId = dId;
        this.mode = mode;
    }

    /**
     * Sets only mode; dId stays 0. For example new AntilostInfos(1) gives mode NOLINK_NEED_ANTI
     * with no device id.
     */
    public AntilostInfos(int mode) {
        this.mode = mode;
    }

    /**
     * Argument order matches field order: id, mode, rss, anti_delay, battStatus,
     * is_disconnect_anti, anti_disconnect_delay, repetitions; every argument after dId is an int,
     * so swapped values compile without error.
     */
    public AntilostInfos(long dId, int mode, int rss, int anti_delay, int battStatus, int is_disconnect_anti, int anti_disconnect_delay, int repetitions) {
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
