/*
 * Holds one payment channel option as plain fields; isCanChoice starts true, so a channel is
 * selectable unless the data sets it false.
 */
package com.rm.store.user.model.entity;

/**
 * 支付渠道实体类
 */
public class PayChannelEntity {
    public String payChannel = "";
    public String displayName = "";
    public String payMode = "";
    public String tag = "";
    public String desc = "";
    public int id;
    public int payCategory;
    public boolean isCanChoice = true;

}
