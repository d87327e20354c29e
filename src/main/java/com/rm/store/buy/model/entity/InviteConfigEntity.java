/*
 * Holds a referrer campaign's activity code, product id and name, activity price and discount,
 * with no methods of its own.
 */
package com.rm.store.buy.model.entity;

/**
 * @desc 推荐官配置
 */
public class InviteConfigEntity {

    public String actCode    ="";
    public String productId  ="";
    public String productName="";
    public float  actPrice;
    public float  discount;
}
