package com.rm.store.user.model.entity;

/**
 * Result of redeeming a coupon code: the prize code it gave and the server's message.
 */
public class CouponCodeEntity {
    public String prizeCode = "";
    public String hint = "";
}
