/*
 * Plain data holder for a trade-in offer on an order: the activity, the old device, its valuation
 * and the discount it gives.
 */
package com.rm.store.buy.model.entity;

public class PlaceOrderExchangeEntity {
    // 活动CODE
    public String actCode = "";
    // 活动名称
    public String actName = "";
    // 原机型名称
    public String deviceName = "";
    // 图片URL
    public String image = "";
    // 原销售价
    public float actPrice;
    // 设备估价
    public float devicePrice;
    // 折抵金额
    public float exchangeDiscountAmount;
    // 是否支持旧机交易
    public byte supportType;
    // 以旧换新是否满足触发条件
    public byte bonusType;
    public String pinCode = "";
}
