package com.rm.store.common.entity;

/**
 * The store's grey (mourning) setting: on between startTime and endTime while openStatus is set.
 */
public class StoreGraySettingEntity {
    public boolean openStatus;
    public long startTime;
    public long endTime;
}
