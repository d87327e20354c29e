/*
 * Plain data holder for the points that can be deducted from an order and their display status.
 */
package com.rm.store.buy.model.entity;

public class PlaceOrderCoinsDeductionEntity {

    public int availableIntegral;
    public float availableIntegralAmount;
    // 积分展示状态
    public int integralShowStatus;

}
