package com.rm.store.user.model.entity;

import java.util.List;

/**
 * The coupons that apply to an order, and the prize (type and code) of the chosen one.
 */
public class CouponListEntity {
    public List<CouponEntity> couponList;
    public int prizeType;
    public String prizeCode = "";
}
