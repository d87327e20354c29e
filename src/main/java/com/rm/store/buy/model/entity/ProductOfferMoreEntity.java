package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The offers of a product: coupons and discounts.
 */
public class ProductOfferMoreEntity {
    public int deductionIntegralValue;
    public int purchasePrizeIntegralNum;
    public int inviteOfferIntegralNum;
    public float deductionAmountValue;
}
