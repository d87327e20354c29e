package com.rm.store.buy.model.entity;

/**
 * @desc 定金预售辅助相关
 */
public class OrderDepositPresaleRspEntity {

    /**
     * depositStatus 11 is switched to 99 by OrderDetailEntity's countdown when it expires.
     * OrderDetailEntity.getState treats 21 as "deposit paid".
     */
    public String  actCode = "";
    public float   presalePrice;
    //截止目前，需要定金金额
    public float   depositAmount;
    //截止目前，需要定金扩展金额 ，已选商品价格-换购-优惠券
    public float   depositOfferAmount;
    //定金支付时间
    public long    depositPaidTime;
    //定金状态 11待支付 21已支付 99已取消
    public int     depositStatus;

    //截止目前总共需支付尾款金额
    public float   totalBalanceAmount;
    //总共需要支付定金金额
    public float   totalDepositAmount;
    //截止目前需要支付的定金价值
    public float   depositWorthAmount;
    //总共需要支付定金价值
    public float   totalDepositWorthAmount;
    //尾款支付时间
    public long    balancePaidTime;
    //尾款支付开始时间
    public long    balanceStartTime;
    //尾款支付结束时间
    public long    balanceEndTime;
    //尾款支付状态 11待支付 21已支付 99已取消
    public int     balanceStatus;
}
