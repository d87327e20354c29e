/*
 * A plain bean that pairs a sit-reminder setting with the goal-reached flag, each stored and
 * returned as given.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * The sit reminder together with the goal-reached reminder.
 */
public class MultiRemindSetting {
    /**
     * This stays null until setSitRemindSetting is called, and the getter returns it unchanged.
     */
    private SitRemindSetting sitRemindSetting;
    private boolean reachGoal;

    public SitRemindSetting getSitRemindSetting() {
        return sitRemindSetting;
    }

    public void setSitRemindSetting(SitRemindSetting sitRemindSetting) {
        this.sitRemindSetting = sitRemindSetting;
    }

    public boolean isReachGoal() {
        return reachGoal;
    }

    public void setReachGoal(boolean reachGoal) {
        this.reachGoal = reachGoal;
    }
}
