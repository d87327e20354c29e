package com.rm.store.buy.model.entity;

import java.util.ArrayList;

/**
 * Order amounts after offers and coupons are applied; many names match those in
 * PlaceOrderDetailEntity. prizeCode and prepaidRemark default to null.
 */
public class PlaceOrderOfferAndCouponEntity {
    // 优惠券ID
    public String prizeCode;
    // 优惠券类型
    public int prizeType;
    // 是否有预付费权益
    public boolean hasPrepaidOffer;
    // 预付费商品ID信息
    public ArrayList<String> prepaidConfigIdList;
    // 预付费权益备注
    public String prepaidRemark;
    // 总优惠金额
    public float totalDiscountAmount;
    // 积分优惠
    public long integral;
    // 积分优惠金额
    public float integralAmount;
    // 优惠券金额
    public float couponAmount;
    // 设备折抵
    public float exchangeDiscountAmount;
    // 订单二次优惠
    public float orderDiscountAmount;
    // 配送费
    public float deliveryFee;
    // sku金额
    public float skuTotalAmount;
    // skuOrigin金额
    public float skuOriginAmount;
    // 订单总金额
    public float orderTotalAmount;
    // 预售尾款金额
    public float presaleBalanceAmount;
    // 税率总和
    public float totalTaxRate;
    // tcsAmount总和
    public float tcsAmount;
}
