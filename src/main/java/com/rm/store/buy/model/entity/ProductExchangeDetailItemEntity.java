/*
 * Plain data holder for one trade-in activity on a product, including IMEI, support and bonus
 * flags, the chosen option and prices.
 */
package com.rm.store.buy.model.entity;

public class ProductExchangeDetailItemEntity {

    public String actCode = "";

    public String actName = "";

    // imei
    public String imei;

    // 是否支持旧机交易
    public byte supportType;

    // 以旧换新是否满足触发条件
    public byte bonusType;

    // 是否选择以旧换新
    public byte chooseSupportType;

    public String pinCode;

    // 设备估价
    public float devicePrice;

    // 原销售价
    public float actPrice;

}
