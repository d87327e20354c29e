/*
 * Groups three public, mutable int settings with no checks and defaults of zero.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

public class DfuConfig {
    //dfu升级模式
    public int dfu;

    public int bootloader;

    public int flash;
}
