/*
 * Wraps one boolean switch read as part of the home configuration.
 */
package com.rm.store.home.model.entity;

/**
 * 是否展示webp
 */
public class MainSettingWebpSwitchEntity {
    public boolean isShowWebp;
}
